// A replacement of the app's backend for this project's runs and tests (state of StubServer).
package mlts.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The state of the app's backend replacement (see StubServer), in memory, with its seed data and the
 * rules that change it: users and tokens, SMS codes, tasks and their joins, positions, the ledger, red
 * packets, withdrawals, notices and the release info. Callers hold the lock of this object.
 */
public final class State {
    static final ZoneId ZONE = ZoneId.systemDefault();
    static final String ART = "https://static.example/art/";

    /** A refusal with the envelope code it is answered with and a message for the user. */
    static final class Refusal extends RuntimeException {
        final int code;
        Refusal(int code, String message) { super(message); this.code = code; }
    }

    static Refusal refuse(String message) { return new Refusal(400, message); }

    public static final class User {
        public final int id;
        public final String inviteCode;
        public final long created;
        public String phone, jobPhone = "", alipay, realName;
        public Integer inviterId;
        public BigDecimal balance = money("0"), total = money("0"), withdrawn = money("0"), welfare = money("0");
        public long lastLogin, alipayTime;
        public boolean frozen;
        public final Set<Integer> enrolments = new LinkedHashSet<>();

        User(int id, String phone, String inviteCode, long now) {
            this.id = id; this.phone = phone; this.inviteCode = inviteCode; this.created = now; this.lastLogin = now;
        }
    }

    public record Step(int id, int type, String explain, String img, int upload) {}

    public record Task(int id, int type, String title, String icon, String desc, String joinExplain, int cycle,
                       BigDecimal price, int taskNum, int categoryId, long created, long endTime, List<Step> steps) {}

    /** A user's join of a task: 0 joined, 1 submitted, 2 approved, 3 rejected. */
    public static final class Join {
        public final int id, taskId, userId;
        public final long created;
        public int status;
        public String picture = "", content = "", reason = "";
        public long submitted, checked;

        Join(int id, int taskId, int userId, long now) { this.id = id; this.taskId = taskId; this.userId = userId; this.created = now; }
    }

    public record Position(int id, int today, String title, String subTitle, double price, String desc, String content, String address,
                           String contact, String tel, int consultType, String consultTxt, String consultFormat,
                           List<String> albums, String category, String company, int recruitNum) {}

    /** A ledger line: money is signed; formType says where it came from (2 task, 6 invitee, 5 bonus, 0 withdrawal). */
    public record Entry(int id, int userId, String title, String detail, BigDecimal money, int formType, int formId,
                        String icon, long time) {}

    public record Red(int id, int userId, int fromUserId, int taskId, int joinId, String taskTitle, BigDecimal money,
                      int first, long time) {}

    /** payType 1 WeChat, 3 Alipay; status 0 under review. */
    public record Withdrawal(int id, int userId, int payType, BigDecimal money, int status, long time) {}

    public record Notice(int id, String title, BigDecimal money) {}

    public record Game(String advertId, String title, String icon, String intro, String price, long serveEnd) {}

    final SecureRandom random = new SecureRandom();
    private int seq = 1000;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, Map<String, String>> devices = new HashMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final List<Join> joins = new ArrayList<>();
    final Map<Integer, Position> positions = new LinkedHashMap<>();
    final List<Entry> ledger = new ArrayList<>();
    final List<Red> reds = new ArrayList<>();
    final List<Withdrawal> withdrawals = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Game> games = new ArrayList<>();
    final List<String[]> rewards = List.of(new String[]{"1", "100"}, new String[]{"2", "50"}, new String[]{"3", "30"},
            new String[]{"4-5", "20"}, new String[]{"6-10", "10"});
    final List<String> amounts = List.of("0.3", "1", "5", "10", "20", "50");
    String version = "1.0.0", skipType = "0", wechatCustomer = "service-01";
    boolean forced;

    State() {
        long now = System.currentTimeMillis(), day = 86_400_000L;
        task(1, "下载注册APP领取奖励", "app", "按步骤下载注册并截图", "新用户首次注册有效", 2, "1.50", 50, now + 30 * day,
                step(2, "点击按钮下载APP", "https://static.example/download/app", 0),
                step(1, "示例：注册成功页面", ART + "sample-register.png", 0),
                step(4, "上传注册成功截图", ART + "sample-register.png", 1),
                step(5, "填写注册用的手机号", "", 0));
        task(2, "关注公众号", "follow", "长按保存二维码，关注后截图", "每人限一次", 1, "0.80", 100, now + 20 * day,
                step(3, "长按保存二维码，微信扫码关注", ART + "qr-official.png", 0),
                step(4, "上传关注成功截图", ART + "sample-follow.png", 1));
        task(2, "填写简单问卷", "survey", "回答两个问题", "如实填写", 1, "0.50", 200, now + 10 * day,
                step(5, "你平时用什么手机？", "", 0),
                step(6, "你每天有多少空闲时间？", "", 0));
        position(1, "商场促销员", "周末两天，包午餐", 150, 1, "hr_wx_01");
        position(1, "在线客服", "居家办公，按单结算", 120, 0, "13800000000");
        position(0, "奶茶店店员", "日结，近地铁", 130, 7, "/qr/position-3-a.png,/qr/position-3-b.png");
        games.add(new Game("1001", "消除乐园", ART + "game-1.png", "玩到第20关领奖励", "3.00", now / 1000 + 21 * 86_400));
        games.add(new Game("1002", "星际农场", ART + "game-2.png", "新玩家试玩", "1.20", now / 1000 + 14 * 86_400));
        notices.add(new Notice(next(), "用户138****2031刚刚申请提现", money("20")));
        notices.add(new Notice(next(), "用户159****8870刚刚申请提现", money("5")));
    }

    private static Step step(int type, String explain, String img, int upload) { return new Step(0, type, explain, img, upload); }

    private void task(int type, String title, String art, String desc, String explain, int cycle, String price, int num, long end, Step... steps) {
        int id = tasks.size() + 1;
        List<Step> list = new ArrayList<>();
        for (Step s : steps) list.add(new Step(id * 10 + list.size() + 1, s.type(), s.explain(), s.img(), s.upload()));
        tasks.put(id, new Task(id, type, title, ART + art + ".png", desc, explain, cycle, money(price), num, 1,
                System.currentTimeMillis(), end, List.copyOf(list)));
    }

    private void position(int today, String title, String sub, double price, int consultType, String txt) {
        int id = positions.size() + 1;
        positions.put(id, new Position(id, today, title, sub, price, sub, title + "：" + sub + "，报名后联系导师安排。", "市中心",
                "王老师", "13800000000", consultType, txt, "姓名+电话+" + title, List.of("/jobs/" + id + "-1.png", "/jobs/" + id + "-2.png"),
                "日结兼职", "城市人力", 20));
    }

    int next() { return ++seq; }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw refuse("金额不正确");
        }
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    User byInviteCode(String code) {
        for (User u : users.values()) if (u.inviteCode.equalsIgnoreCase(code)) return u;
        return null;
    }

    String sendCode(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "|" + purpose, code);
        System.out.println("SMS code for " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** Checks a sent code and answers its key, which the caller removes once the call succeeds. */
    String checkCode(String phone, String purpose, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + purpose))) throw refuse("验证码错误");
        return phone + "|" + purpose;
    }

    /** The user with this phone, registered first if new (then linked to the owner of inviteCode, if any). */
    User signIn(String phone, String inviteCode) {
        User u = byPhone(phone);
        long now = System.currentTimeMillis();
        if (u == null) {
            User inviter = inviteCode.isEmpty() ? null : byInviteCode(inviteCode);
            if (!inviteCode.isEmpty() && inviter == null) throw refuse("邀请码不存在");
            String code;
            do code = Integer.toString(100000 + random.nextInt(900000), 36).toUpperCase(); while (byInviteCode(code) != null);
            u = new User(next(), phone, code, now);
            u.inviterId = inviter == null ? null : inviter.id;
            users.put(u.id, u);
        }
        if (u.frozen) throw new Refusal(StubServer.ACCOUNT_ERROR, "账号已被冻结");
        u.lastLogin = now;
        return u;
    }

    String issueToken(User u) {
        String token = new java.math.BigInteger(130, random).toString(32);
        tokens.put(token, u.id);
        return token;
    }

    void invite(User u, String code) {
        if (u.inviterId != null) throw refuse("超过有效期");
        User inviter = byInviteCode(code);
        if (inviter == null) throw refuse("邀请码不存在");
        if (inviter == u) throw refuse("不能填写自己的邀请码");
        u.inviterId = inviter.id;
    }

    void credit(User u, BigDecimal money, String title, String detail, int formType, int formId, String icon) {
        u.balance = u.balance.add(money);
        u.total = u.total.add(money);
        ledger.add(new Entry(next(), u.id, title, detail, money, formType, formId, icon, System.currentTimeMillis()));
    }

    Join join(User u, int taskId) {
        for (Join j : joins) if (j.userId == u.id && j.taskId == taskId) return j;
        return null;
    }

    int joinCount(int taskId) {
        int n = 0;
        for (Join j : joins) if (j.taskId == taskId) n++;
        return n;
    }

    void joinTask(User u, int taskId) {
        Task t = tasks.get(taskId);
        if (t == null) throw refuse("任务不存在");
        if (join(u, taskId) != null) throw refuse("已报名该任务");
        if (t.endTime() < System.currentTimeMillis()) throw refuse("任务已结束");
        if (joinCount(taskId) >= t.taskNum()) throw refuse("名额已满");
        joins.add(new Join(next(), taskId, u.id, System.currentTimeMillis()));
    }

    void submit(User u, int joinId, String picture, String content) {
        Join j = joins.stream().filter(x -> x.id == joinId && x.userId == u.id).findFirst().orElseThrow(() -> refuse("未报名该任务"));
        if (j.status == 1 || j.status == 2) throw refuse("任务已提交，请等待审核");
        long images = tasks.get(j.taskId).steps().stream().filter(s -> s.upload() == 1).count();
        if ((picture.isEmpty() ? 0 : picture.split(",").length) < images) throw refuse("缺少需要上传的图片");
        j.status = 1; j.picture = picture; j.content = content; j.submitted = System.currentTimeMillis();
    }

    /** The publisher's review of a submission: approval pays the user and a tenth to the inviter as a red packet. */
    void review(int joinId, boolean approve, String reason) {
        Join j = joins.stream().filter(x -> x.id == joinId && x.status == 1).findFirst().orElseThrow(() -> refuse("没有待审核的提交"));
        j.status = approve ? 2 : 3; j.reason = reason == null ? "" : reason; j.checked = System.currentTimeMillis();
        if (!approve) return;
        Task t = tasks.get(j.taskId);
        User u = users.get(j.userId);
        credit(u, t.price(), "完成任务：" + t.title(), t.desc(), 2, t.id(), t.icon());
        User inviter = u.inviterId == null ? null : users.get(u.inviterId);
        if (inviter == null) return;
        BigDecimal red = t.price().divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP).max(money("0.01"));
        int first = reds.stream().anyMatch(r -> r.fromUserId() == u.id) ? 0 : 1;
        reds.add(new Red(next(), inviter.id, u.id, t.id(), j.id, t.title(), red, first, System.currentTimeMillis()));
        credit(inviter, red, "好友红包：" + t.title(), "好友完成任务的奖励", 6, t.id(), t.icon());
    }

    void withdraw(User u, BigDecimal money, int payType) {
        if (payType != 1 && payType != 3) throw refuse("不支持的提现方式");
        if (payType == 3 && u.alipay == null) throw refuse("请先绑定支付宝账号");
        if (money.signum() <= 0) throw refuse("金额不正确");
        if (u.balance.compareTo(money) < 0) throw refuse("余额不足，无法提现");
        u.balance = u.balance.subtract(money);
        u.withdrawn = u.withdrawn.add(money);
        long now = System.currentTimeMillis();
        withdrawals.add(new Withdrawal(next(), u.id, payType, money, 0, now));
        ledger.add(new Entry(next(), u.id, payType == 1 ? "微信提现" : "支付宝提现", "提现申请", money.negate(), 0, 0, "", now));
        notices.add(0, new Notice(next(), "用户" + mask(u.phone) + "刚刚申请提现", money));
    }

    static String mask(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    static long weekStart(int weeksBack) {
        LocalDate d = LocalDate.now(ZONE);
        return d.minusDays(d.getDayOfWeek().getValue() - 1L + 7L * weeksBack).atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** Users' income in [from, to), highest first. */
    List<Map.Entry<User, BigDecimal>> earnings(long from, long to) {
        Map<User, BigDecimal> sum = new LinkedHashMap<>();
        for (Entry e : ledger)
            if (e.money().signum() > 0 && e.time() >= from && e.time() < to) sum.merge(users.get(e.userId()), e.money(), BigDecimal::add);
        List<Map.Entry<User, BigDecimal>> list = new ArrayList<>(sum.entrySet());
        list.sort((a, b) -> b.getValue().compareTo(a.getValue()));
        return list;
    }

    /** The reward of a rank in the weekly table ("1", "4-5"...), or "0". */
    String reward(int rank) {
        for (String[] r : rewards) {
            String[] span = r[0].split("-");
            if (rank >= Integer.parseInt(span[0]) && rank <= Integer.parseInt(span[span.length - 1])) return r[1];
        }
        return "0";
    }
}
