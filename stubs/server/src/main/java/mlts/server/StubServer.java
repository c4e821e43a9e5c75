// A replacement of the app's backend for this project's runs and tests; start command below.
package mlts.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import mlts.server.State.Entry;
import mlts.server.State.Join;
import mlts.server.State.Refusal;
import mlts.server.State.Task;
import mlts.server.State.User;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A replacement of the app's backend for this project's runs and tests: a small server on the JDK's
 * HTTP server with its state in memory (see State). It answers the form-encoded POSTs under
 * /wechat/api/... that the app calls, in the BaseResponseEntity envelope {code, message, data}:
 * code 200 success, 401 missing or wrong token, 403 account problem, 400 any other refusal (data null).
 * It also takes UpYun-style form uploads (POST /{bucket}), serves the stored files back (GET of their
 * path) and a generated body standing for the release APK (GET /apk/app-release.apk). It prints each
 * SMS code it sends.
 *
 * Start from the project root (the port is the argument, 8080 by default):
 *   mvn -B -q -f stubs/server/pom.xml compile exec:java -Dexec.args=8080
 */
public final class StubServer {
    public static final int OK = 200, TOKEN_ERROR = 401, ACCOUNT_ERROR = 403;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(State.ZONE);
    private static final Pattern PHONE = Pattern.compile("[1][3456789]\\d{9}");
    private static final String API = "/wechat/api/", APK = "/apk/app-release.apk", LOGIN = "xmkp", BIND = "bind";
    private static final long DAY = 86_400_000L, WEEK = 7 * DAY;

    private final State s = new State();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Stored> files = new HashMap<>();
    private final HttpServer http;

    private record Stored(byte[] data, String type) {}

    /** One API call: its form fields and headers, the user its token names (or null) and this server's base URL. */
    private record Req(Map<String, String> form, Headers headers, User user, String base) {
        String get(String key) { return form.getOrDefault(key, "").trim(); }

        int num(String key, int fallback) {
            String v = get(key);
            if (v.isEmpty()) return fallback;
            try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw State.refuse("参数错误：" + key); }
        }

        int page() { return Math.max(1, num("pageno", 1)); }

        String header(String name) { String v = headers.getFirst(name); return v == null ? "" : v; }

        User me() {
            if (user == null) throw new Refusal(TOKEN_ERROR, "登录已失效，请重新登录");
            if (user.frozen) throw new Refusal(ACCOUNT_ERROR, "账号已被冻结");
            return user;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement listening on http://127.0.0.1:" + server.port());
    }

    /** Starts a server on the port (0 picks a free one). */
    public static StubServer start(int port) throws IOException { return new StubServer(port); }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        routes();
        for (State.Position p : s.positions.values())
            if (p.consultType() == 7) for (String qr : p.consultTxt().split(",")) files.put(qr, new Stored(square(), "image/png"));
        http.createContext(API, this::api);
        http.createContext(APK, ex -> {
            String body;
            synchronized (s) { body = "release apk " + s.version + "\n"; }
            send(ex, 200, "application/vnd.android.package-archive", body.repeat(65536 / body.length()).getBytes(StandardCharsets.UTF_8));
        });
        http.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            if (ex.getRequestMethod().equals("POST") && path.matches("/[^/]+")) { upload(ex, path.substring(1)); return; }
            Stored f;
            synchronized (s) { f = files.get(path); }
            if (f == null || !ex.getRequestMethod().equals("GET")) send(ex, 404, "text/plain", "not found".getBytes());
            else send(ex, 200, f.type, f.data);
        });
        http.start();
    }

    // ---- Java API for tests ----

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** The last code sent to the phone for the purpose ("xmkp" login, "bind" phone binding), or null. */
    public String lastSmsCode(String phone, String purpose) { synchronized (s) { return s.codes.get(phone + "|" + purpose); } }

    /** Signs the phone in as sms/sign does (registering it if new) and answers a fresh token. */
    public String login(String phone) { synchronized (s) { return s.issueToken(s.signIn(phone, "")); } }

    /** The user with this phone (balance, total, inviterId, jobPhone, enrolments, alipay...), or null. */
    public User user(String phone) { synchronized (s) { return s.byPhone(phone); } }

    public List<Entry> ledger(String phone) { synchronized (s) { int id = s.byPhone(phone).id; return new ArrayList<>(s.ledger.stream().filter(e -> e.userId() == id).toList()); } }

    public List<Join> joins(String phone) { synchronized (s) { int id = s.byPhone(phone).id; return new ArrayList<>(s.joins.stream().filter(j -> j.userId == id).toList()); } }

    public List<State.Withdrawal> withdrawals(String phone) { synchronized (s) { int id = s.byPhone(phone).id; return new ArrayList<>(s.withdrawals.stream().filter(w -> w.userId() == id).toList()); } }

    /** The version home/release reports (the app's "1.0.0" at start) and whether the update is forced. */
    public void setRelease(String version, boolean forced) { synchronized (s) { s.version = version; s.forced = forced; } }

    /** Where home's banner and sign dialog lead, as home/release reports it: "0" the games, else today's jobs. */
    public void setSkipType(String skipType) { synchronized (s) { s.skipType = skipType; } }

    /** A pending welfare bonus that index/index reports until updateWelfareStatus pays it. */
    public void setWelfare(String phone, String money) { synchronized (s) { s.byPhone(phone).welfare = State.money(money); } }

    /** Income for the user: balance, total, ledger, day log and ranking all see it. */
    public void credit(String phone, String money, String title) { synchronized (s) { s.credit(s.byPhone(phone), State.money(money), title, title, 5, 0, State.ART + "income.png"); } }

    /** The same income, earned the given number of days ago. */
    public void credit(String phone, String money, String title, int daysAgo) {
        synchronized (s) {
            credit(phone, money, title);
            Entry e = s.ledger.remove(s.ledger.size() - 1);
            s.ledger.add(new Entry(e.id(), e.userId(), e.title(), e.detail(), e.money(), e.formType(), e.formId(), e.icon(), e.time() - daysAgo * DAY));
        }
    }

    /** The publisher's review of a submitted join (approval pays the user, and the inviter a red packet). */
    public void review(int joinId, boolean approve, String reason) { synchronized (s) { s.review(joinId, approve, reason); } }

    public void setFrozen(String phone, boolean frozen) { synchronized (s) { s.byPhone(phone).frozen = frozen; } }

    /** What sms/activation recorded for the device id (its headers and first time), or null. */
    public Map<String, String> device(String id) { synchronized (s) { Map<String, String> d = s.devices.get(id); return d == null ? null : new HashMap<>(d); } }

    // ---- API ----

    private void api(HttpExchange ex) throws IOException {
        Function<Req, Object> route = routes.get(ex.getRequestURI().getPath().substring(API.length()));
        if (route == null || !ex.getRequestMethod().equals("POST")) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        Map<String, Object> answer;
        synchronized (s) {
            User user = null;
            for (String token : ex.getRequestHeaders().getOrDefault("token", List.of()))
                if (user == null && s.tokens.containsKey(token)) user = s.users.get(s.tokens.get(token));
            try {
                answer = m("code", OK, "message", "ok", "data", route.apply(new Req(form, ex.getRequestHeaders(), user, base(ex))));
            } catch (Refusal e) {
                answer = m("code", e.code, "message", e.getMessage(), "data", null);
            }
        }
        send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private void routes() {
        // login and account
        routes.put("sms/get-code", r -> {
            s.sendCode(phone(r.get("phone")), r.get("type").isEmpty() ? LOGIN : r.get("type"));
            return List.of();
        });
        routes.put("sms/sign", r -> {
            String phone = phone(r.get("phone")), key = s.checkCode(phone, LOGIN, r.get("code"));
            User u = s.signIn(phone, r.get("inviteCode"));
            s.codes.remove(key);
            return m("token", s.issueToken(u), "userInfo", userInfo(u, r));
        });
        routes.put("sms/activation", r -> {
            String device = !r.header("deviceid").isEmpty() && !r.header("deviceid").equals("0") ? r.header("deviceid")
                    : r.header("msaoaid").isEmpty() ? "0" : r.header("msaoaid");
            Map<String, String> d = s.devices.computeIfAbsent(device, k -> new HashMap<>(Map.of("time", TIME.format(ZonedDateTime.now()))));
            for (String h : List.of("androidosv", "msaoaid", "channel", "appid", "category", "ptype")) d.put(h, r.header(h));
            return m("deviceid", device, "activatedAt", d.get("time"));
        });
        routes.put("user/getUserInfo", r -> userInfo(r.me(), r));
        routes.put("userAccount/invite", r -> {
            User u = r.me();
            s.invite(u, r.get("inviteCode"));
            return m("inviteUserId", String.valueOf(u.inviterId));
        });
        routes.put("user/getBindPhoneCode", r -> {
            User u = r.me(), other = s.byPhone(phone(r.get("phone")));
            if (other != null && other != u) throw State.refuse("该手机号已被绑定");
            s.sendCode(r.get("phone"), BIND);
            return "短信验证码已发送";
        });
        routes.put("user/bindPhone", r -> {
            User u = r.me(), other = s.byPhone(phone(r.get("phone")));
            String key = s.checkCode(r.get("phone"), BIND, r.get("code"));
            if (other != null && other != u) throw State.refuse("该手机号已被绑定");
            u.phone = r.get("phone");
            s.codes.remove(key);
            return List.of();
        });

        // home
        routes.put("home/release", r -> m("id", "1", "type", "android", "remark", "1. 修复已知问题;2. 优化使用体验", "content", "",
                "androidNumber", s.version, "androidUrl", r.base + APK, "skipType", s.skipType, "iosNumber", "", "iosUrl", "",
                "updateStatus", s.forced ? "1" : "0", "showStatus", "1", "forcedUpdate", s.forced ? 1 : 0));
        routes.put("game-notify/duowan-list", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Task t : s.tasks.values())
                all.add(game("own", String.valueOf(t.id()), "", t.title(), t.icon(), t.desc(), t.price().toPlainString(), t.endTime() / 1000));
            for (State.Game g : s.games) all.add(game("dy", g.advertId(), g.advertId(), g.title(), g.icon(), g.intro(), g.price(), g.serveEnd()));
            return slice(all, r.page(), Math.max(1, r.num("pageSize", 20)));
        });
        routes.put("userAccount/notice", r -> s.notices.stream().limit(10).map(n -> m("id", n.id(), "title", n.title(), "money", n.money().toPlainString())).toList());
        routes.put("index/index", r -> {
            User u = r.me();
            long today = LocalDate.now(State.ZONE).atStartOfDay(State.ZONE).toInstant().toEpochMilli();
            return m("doing", m("hasSign", "0", "joinedGame", List.of(), "easyGame", List.of()),
                    "welfareMoney", u.welfare.signum() == 0 ? "0" : u.welfare.toPlainString(),
                    "welfare", m("ranking", List.of(), "inviteList", s.users.values().stream().filter(x -> Integer.valueOf(u.id).equals(x.inviterId)).map(x -> m("userId", String.valueOf(x.id))).toList()),
                    "ranking", m("today", dayRanking(today, today + DAY), "yestoday", dayRanking(today - DAY, today)),
                    "watchVideoNum", 0, "wechatCustomer", s.wechatCustomer,
                    "userAccount", m("total", u.balance.toPlainString(), "surplusMoney", u.balance.toPlainString(), "notice", "", "isShowNotice", "0",
                            "skipType", s.skipType, "totalMoney", u.total.toPlainString()),
                    "recommend", m("rec1", List.of(), "rec2", List.of(), "rec3", List.of()), "allin", List.of());
        });
        routes.put("welfare/updateWelfareStatus", r -> {
            User u = r.me();
            if (u.welfare.signum() > 0) s.credit(u, u.welfare, "福利奖励", "新人福利红包", 5, 0, State.ART + "bonus.png");
            u.welfare = State.money("0");
            return List.of();
        });

        // own tasks
        routes.put("task/task-list", r -> {
            int type = r.num("type", 0);
            return page(s.tasks.values().stream().filter(t -> type == 0 || t.type() == type).toList(), r.page(), 20, "taskList", this::taskRow);
        });
        routes.put("task/get-task-detail", r -> {
            User u = r.me();
            Task t = task(r.num("task_id", 0));
            Join j = s.join(u, t.id());
            Map<String, Object> d = taskRow(t);
            d.put("surplusNum", t.taskNum() - s.joinCount(t.id()));
            d.put("userInfo", m("id", "0", "nickname", "官方任务", "sex", "0", "phone", "", "province", "", "city", "", "headimgurl", State.ART + "publisher.png",
                    "unionid", "", "openid", "", "surplus_money", "0", "withdraw_money", "0", "invite_code", "", "status", "1", "level", "1", "is_daren", "0",
                    "last_login_time", "0", "create_time", "0"));
            d.put("joinTaskDetail", j == null ? null : joinRow(j));
            d.put("isJoin", j == null ? "0" : "1");
            d.put("stepParams", t.steps().stream().map(p -> m("id", p.id(), "taskId", t.id(), "stepType", p.type(), "stepExplain", p.explain(),
                    "stepImg", p.img(), "isUploadImg", p.upload())).toList());
            return d;
        });
        routes.put("task/joinTask", r -> { s.joinTask(r.me(), r.num("id", 0)); return List.of(); });
        routes.put("task/submitTask", r -> { s.submit(r.me(), r.num("id", 0), r.get("submit_picture"), r.get("submit_content")); return List.of(); });
        routes.put("task/joinTaskList", r -> { int id = r.me().id; return page(mine(s.joins, j -> j.userId == id), r.page(), 20, "list", this::joinRow); });
        routes.put("game/joined", r -> { int id = r.me().id; return slice(mine(s.joins, j -> j.userId == id), r.page(), 20).stream().map(j -> {
            Task t = s.tasks.get(j.taskId);
            return m("title", t.title(), "icon", t.icon(), "adid", String.valueOf(t.id()), "gameType", String.valueOf(t.type()), "adlink", "",
                    "recommendType", "", "money", t.price().toPlainString(), "showmoney", t.price().toPlainString(), "unit", "元", "intro", t.desc());
        }).toList(); });
        routes.put("game/get-task-log", r -> { int id = r.me().id; return page(mine(s.joins, j -> j.userId == id), r.page(), 20, "dataList", j -> {
            Task t = s.tasks.get(j.taskId);
            String price = t.price().toPlainString(), none = "0.00";
            return m("id", j.id, "step", j.status == 2 ? 2 : j.status == 1 ? 1 : 0, "totalStep", 2, "money", price, "title", t.title(), "adid", String.valueOf(t.id()),
                    "icon", t.icon(), "adlink", "", "leaveDays", String.valueOf(Math.max(0, (t.endTime() - System.currentTimeMillis()) / DAY)), "userId", j.userId,
                    "taskType", 1, "taskId", t.id(), "nextMoney", j.status == 2 ? none : price, "totalMoney", j.status == 2 ? price : none,
                    "createTime", TIME.format(Instant.ofEpochMilli(j.created)), "updateTime", TIME.format(Instant.ofEpochMilli(Math.max(j.created, Math.max(j.submitted, j.checked)))));
        }); });

        // part-time jobs
        routes.put("position/today", r -> s.positions.values().stream().filter(p -> p.today() == 1).map(p -> m("id", String.valueOf(p.id()),
                "title", p.title(), "subTitle", p.subTitle(), "price", p.price(), "desc", p.desc(), "content", p.content(), "address", p.address(),
                "albums", String.join(",", p.albums()), "coverPic", p.albums().get(0), "contact", p.contact(), "tel", p.tel(),
                "consultType", String.valueOf(p.consultType()), "consultTxt", p.consultTxt(), "consultFormat", p.consultFormat(),
                "recruitNum", String.valueOf(p.recruitNum()), "enrollNum", String.valueOf(enrolled(p.id())), "isToday", "1", "status", "1",
                "category", m("id", "1", "title", p.category()), "company", m("id", "1", "name", p.company()))).toList());
        routes.put("position/detail", r -> {
            User u = r.me();
            State.Position p = position(r.num("id", 0));
            Map<String, Object> d = positionRow(p);
            d.putAll(m("desc", p.desc(), "userPhone", u.jobPhone, "remark", "", "date", "", "albums", p.albums(), "tags", List.of(),
                    "isEnroll", u.enrolments.contains(p.id()) ? 1 : 0, "isCollect", 0,
                    "category", m("id", 1, "pid", 0, "title", p.category(), "desc", "", "type", 1, "icon", State.ART + "category.png", "sort", 0, "userPhone", "",
                            "status", 1, "isHome", 1, "isRec", 0, "minPrice", "100", "maxPrice", "200", "isDel", 0, "createTime", 0),
                    "company", m("id", 1, "name", p.company(), "phone", p.tel(), "password", "", "logo", State.ART + "company.png", "status", 1, "userPhone", "",
                            "surplusMoney", "0", "isAuth", 1, "createTime", 0, "lastLoginTime", 0),
                    "recJob", s.positions.values().stream().filter(x -> x != p).map(this::positionRow).toList()));
            return d;
        });
        routes.put("position/get-callback-status", r -> m("isCallback", r.me().enrolments.contains(r.num("jobId", 0)) ? "1" : "0"));
        routes.put("position/enroll", r -> {
            User u = r.me();
            State.Position p = position(r.num("id", 0));
            if (u.jobPhone.isEmpty()) throw State.refuse("请先绑定手机号");
            u.enrolments.add(p.id());
            return m("consultType", String.valueOf(p.consultType()), "consultTxt", p.consultTxt(), "consultFormat", p.consultFormat());
        });
        routes.put("position/bind-phone", r -> { r.me().jobPhone = phone(r.get("phone")); return List.of(); });

        // weekly ranking
        routes.put("ranking/get-ranking-config", r -> {
            User u = r.me();
            long from = State.weekStart(0);
            List<Map.Entry<User, BigDecimal>> list = s.earnings(from, from + WEEK);
            int rank = 0;
            for (int i = 0; i < list.size(); i++) if (list.get(i).getKey() == u) rank = i + 1;
            DateTimeFormatter md = DateTimeFormatter.ofPattern("MM.dd").withZone(State.ZONE);
            return m("periodsNumber", String.valueOf(ChronoUnit.WEEKS.between(LocalDate.of(2024, 1, 1), LocalDate.now(State.ZONE)) + 1),
                    "periodsDate", md.format(Instant.ofEpochMilli(from)) + "-" + md.format(Instant.ofEpochMilli(from + WEEK - DAY)),
                    "rewardConfig", s.rewards.stream().map(w -> m("ranking", w[0], "rewardMoney", w[1])).toList(),
                    "userRanking", m("phone", State.mask(u.phone), "ranking", rank == 0 ? "未上榜" : String.valueOf(rank), "reward", rank == 0 ? "0" : s.reward(rank),
                            "userId", String.valueOf(u.id), "totalMoney", rank == 0 ? "0.00" : list.get(rank - 1).getValue().toPlainString()));
        });
        routes.put("ranking/now-week-ranking", r -> weekRanking(State.weekStart(0)));
        routes.put("ranking/last-week-ranking", r -> weekRanking(State.weekStart(1)));

        // money
        routes.put("account/account-list", r -> { int id = r.me().id; return page(mine(s.ledger, e -> e.userId() == id), r.page(), 20, "dataList",
                e -> m("title", e.title(), "money", (e.money().signum() > 0 ? "+" : "") + e.money().toPlainString(), "type", e.money().signum() > 0 ? 1 : 2,
                        "createTime", TIME.format(Instant.ofEpochMilli(e.time())))); });
        routes.put("account/get-withdraw-list", r -> {
            int payType = r.num("pay_type", 0), id = r.me().id;
            return page(mine(s.withdrawals, w -> w.userId() == id && w.payType() == payType), r.page(), 20, "dataList", w -> m("id", w.id(),
                    "title", w.payType() == 1 ? "微信提现" : "支付宝提现", "money", w.money().toPlainString(), "status", w.status(), "userId", w.userId(),
                    "adminId", 0, "isNowPay", 0, "payTime", 0, "createTime", TIME.format(Instant.ofEpochMilli(w.time()))));
        });
        routes.put("user/getWithdrawList", r -> { int id = r.me().id; return page(mine(s.withdrawals, w -> w.userId() == id), r.page(), 20, "data", w -> m("id", w.id(),
                "money", w.money().toPlainString(), "status", w.status(), "userId", w.userId(), "adminId", 0, "payTime", 0,
                "createTime", TIME.format(Instant.ofEpochMilli(w.time())))); });
        routes.put("account/get-withdraw-config", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < s.amounts.size(); i++) rows.add(m("id", i + 1, "money", s.amounts.get(i), "note", i == 0 ? "新人专享" : ""));
            return m("noticeContent", "提现申请提交后1-3个工作日到账", "isShow", 1, "alipayName", "支付宝", "wechatName", "微信", "dataList", rows);
        });
        routes.put("withdraw/index", r -> {
            int id = r.num("id", 0);
            if (id != 0 && (id < 1 || id > s.amounts.size())) throw State.refuse("提现金额不存在");
            s.withdraw(r.me(), State.money(id != 0 ? s.amounts.get(id - 1) : r.get("money")), r.num("pay_type", 3));
            return List.of();
        });
        routes.put("account/get-alipay", r -> {
            User u = r.me();
            return u.alipay == null ? null : m("id", u.id, "account", u.alipay, "userId", u.id, "realName", u.realName, "createTime", (int) (u.alipayTime / 1000));
        });
        routes.put("userAccount/bind-alipay", r -> {
            User u = r.me();
            if (r.get("alipay").isEmpty() || r.get("name").isEmpty()) throw State.refuse("请填写支付宝账号和真实姓名");
            if (!r.get("alipay").equals(r.get("alipay_confirm"))) throw State.refuse("两次输入的账号不一致");
            u.alipay = r.get("alipay"); u.realName = r.get("name"); u.alipayTime = System.currentTimeMillis();
            return "绑定成功";
        });
        routes.put("invite/invite-red", r -> { int id = r.me().id; return page(mine(s.reds, d -> d.userId() == id), r.page(), 20, "dataList", d -> m("id", d.id(),
                "money", d.money().toPlainString(), "type", 1, "userId", d.userId(), "taskId", d.taskId(), "userTaskId", d.joinId(), "taskTitle", d.taskTitle(),
                "fromUserId", d.fromUserId(), "isFirst", d.first(), "isOpen", 1, "createTime", TIME.format(Instant.ofEpochMilli(d.time())))); });
        routes.put("account/day-task-log", r -> {
            int id = r.me().id;
            Map<LocalDate, List<Entry>> days = new TreeMap<>(Collections.reverseOrder());
            for (Entry e : mine(s.ledger, e -> e.userId() == id && e.money().signum() > 0))
                days.computeIfAbsent(Instant.ofEpochMilli(e.time()).atZone(State.ZONE).toLocalDate(), k -> new ArrayList<>()).add(e);
            return slice(new ArrayList<>(days.entrySet()), r.page(), 10).stream().map(d -> m("date", d.getKey().toString(),
                    "income", d.getValue().stream().map(Entry::money).reduce(State.money("0"), BigDecimal::add).toPlainString(),
                    "dataList", d.getValue().stream().map(e -> m("id", e.id(), "type", 1, "icon", e.icon(), "title", e.title(), "money", e.money().toPlainString(),
                            "detail", e.detail(), "userId", e.userId(), "formType", e.formType(), "formId", e.formId(), "createTime", (int) (e.time() / 1000))).toList())).toList();
        });
    }

    // ---- shapes ----

    private Map<String, Object> userInfo(User u, Req r) {
        String download = r.base + APK, created = String.valueOf(u.created / 1000), last = String.valueOf(u.lastLogin / 1000);
        return m("id", u.id, "nickname", "用户" + u.phone.substring(Math.max(0, u.phone.length() - 4)), "headimgurl", State.ART + "avatar.png",
                "sex", 0, "gender", "", "age", "", "job", "", "phone", u.phone, "province", "", "city", "", "unionid", "", "openid", "",
                "status", 1, "level", 1, "imei", r.header("deviceid"), "channel", r.header("channel"), "card", "", "userCard", "", "cardEndDate", "",
                "surplusMoney", u.balance.toPlainString(), "total", u.balance.toPlainString(), "totalMoney", u.total.toPlainString(),
                "withdrawMoney", u.withdrawn.toPlainString(), "withdraw_money", u.withdrawn.toPlainString(), "withdrawTime", "", "surplusTime", "",
                "inviteCode", u.inviteCode, "isDaren", "0", "teacherId", "",
                "friendNum", String.valueOf(s.users.values().stream().filter(x -> Integer.valueOf(u.id).equals(x.inviterId)).count()),
                "friendIncomeMoney", s.reds.stream().filter(d -> d.userId() == u.id).map(State.Red::money).reduce(State.money("0"), BigDecimal::add).toPlainString(),
                "download", download, "shareUrl", download + "?inviteCode=" + u.inviteCode,
                "inviteUserId", u.inviterId == null ? "" : String.valueOf(u.inviterId), "isInvite", u.inviterId == null ? "1" : "0",
                "createTime", created, "create_time", u.created / 1000, "lastLoginTime", last, "last_login_time", u.lastLogin / 1000);
    }

    private static Map<String, Object> game(String platform, String id, String advertId, String title, String icon, String intro, String price, long end) {
        return m("id", id, "advertId", advertId, "productId", id, "title", title, "productIcon", icon, "productBanner", icon, "productIntroduction", intro,
                "price", price, "priceDesc", "+" + price, "priceDescRaw", Double.parseDouble(price), "serveStart", "0", "serveEnd", String.valueOf(end),
                "status", "1", "platformType", platform);
    }

    private Map<String, Object> taskRow(Task t) {
        int secs = (int) (t.created() / 1000);
        return m("id", t.id(), "pid", 0, "type", t.type(), "title", t.title(), "icon", t.icon(), "desc", t.desc(), "cycle", t.cycle(),
                "price", t.price().toPlainString(), "status", 1, "sort", 0, "userId", 0, "categoryId", t.categoryId(), "joinExplain", t.joinExplain(),
                "taskNum", t.taskNum(), "joinNum", s.joinCount(t.id()), "endTime", (int) (t.endTime() / 1000), "isRec", 0,
                "totalFee", t.price().multiply(BigDecimal.valueOf(t.taskNum())).toPlainString(), "outTradeNo", "", "payStatus", 1, "payTime", secs,
                "isSuspend", 0, "isDel", 0, "checkAdmin", 0, "checkRemark", "", "createTime", secs, "userPrice", t.price().toPlainString());
    }

    private Map<String, Object> joinRow(Join j) {
        Task t = s.tasks.get(j.taskId);
        return m("id", j.id, "title", t.title(), "icon", t.icon(), "desc", t.desc(), "cycle", t.cycle(), "price", t.price().toPlainString(),
                "status", j.status, "userId", j.userId, "taskId", j.taskId, "taskUserId", 0, "categoryId", t.categoryId(), "joinExplain", t.joinExplain(),
                "imgHostInfo", "", "submitPicture", j.picture, "submitContent", j.content, "submitTime", (int) (j.submitted / 1000),
                "checkReason", j.reason, "checkTime", (int) (j.checked / 1000), "createTime", (int) (j.created / 1000));
    }

    private Map<String, Object> positionRow(State.Position p) {
        return m("id", p.id(), "title", p.title(), "price", String.valueOf((int) p.price()), "address", p.address(), "content", p.content(),
                "contact", p.contact(), "tel", p.tel(), "status", 1, "remark", "", "userPhone", "", "companyId", 1, "cityId", 1, "isToday", p.today(),
                "categoryId", 1, "priceType", 1, "makePrice", String.valueOf((int) p.price()), "totalFee", "0", "enrollFee", "0", "settleType", 1,
                "recruitNum", p.recruitNum(), "enrollNum", enrolled(p.id()), "finishNum", 0, "isRec", 0, "consultType", p.consultType(),
                "consultTxt", p.consultTxt(), "consultFormat", p.consultFormat(), "isClose", 0, "isDel", 0, "createTime", 0);
    }

    private List<Map<String, Object>> dayRanking(long from, long to) {
        return s.earnings(from, to).stream().map(e -> m("nickname", "用户" + State.mask(e.getKey().phone), "headimgurl", State.ART + "avatar.png",
                "income", e.getValue().toPlainString(), "userId", String.valueOf(e.getKey().id), "totalIncome", e.getKey().total.toPlainString())).toList();
    }

    private List<Map<String, Object>> weekRanking(long from) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<User, BigDecimal> e : s.earnings(from, from + WEEK)) {
            User u = e.getKey();
            rows.add(m("phone", State.mask(u.phone), "ranking", String.valueOf(rows.size() + 1), "reward", s.reward(rows.size() + 1),
                    "userId", String.valueOf(u.id), "totalMoney", e.getValue().toPlainString(),
                    "rows", s.ledger.stream().filter(x -> x.userId() == u.id && x.money().signum() > 0 && x.time() >= from && x.time() < from + WEEK)
                            .map(x -> m("id", String.valueOf(x.formId()), "icon", x.icon(), "title", x.title(), "money", x.money().toPlainString(),
                                    "userId", String.valueOf(u.id))).toList()));
        }
        return rows;
    }

    // ---- helpers ----

    private Task task(int id) {
        Task t = s.tasks.get(id);
        if (t == null) throw State.refuse("任务不存在");
        return t;
    }

    private State.Position position(int id) {
        State.Position p = s.positions.get(id);
        if (p == null) throw State.refuse("职位不存在");
        return p;
    }

    private int enrolled(int positionId) { return (int) s.users.values().stream().filter(u -> u.enrolments.contains(positionId)).count(); }

    private static String phone(String phone) {
        if (!PHONE.matcher(phone).matches()) throw State.refuse("请输入正确的手机号");
        return phone;
    }

    /** The matching items, newest first. */
    private static <T> List<T> mine(List<T> all, Predicate<T> keep) {
        List<T> list = new ArrayList<>(all.stream().filter(keep).toList());
        Collections.reverse(list);
        return list;
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    /** One page: nextPage is page + 1 while more follow, 0 on the last. */
    private static <T> Map<String, Object> page(List<T> all, int page, int size, String key, Function<T, Object> row) {
        return m("nextPage", page * size < all.size() ? page + 1 : 0, key, slice(all, page, size).stream().map(row).toList());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** A plain black square standing for a recruiter's QR code image. */
    private static byte[] square() throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1:" + port() : host);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    // ---- UpYun-style form upload ----

    /** Stores the "file" part under the filled-in "save-key" and answers {code, message, url, time, file_size, mimetype}. */
    private void upload(HttpExchange ex, String bucket) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = "", fileType = null;
        if (bm.find()) {
            byte[] b = new byte[body.length + 2], delim = ("\r\n--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            b[0] = '\r'; b[1] = '\n';
            System.arraycopy(body, 0, b, 2, body.length);
            for (int i = find(b, delim, 0); i >= 0; ) {
                int start = i + delim.length, headEnd = find(b, "\r\n\r\n".getBytes(), start);
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-' || headEnd < 0) break;
                int next = find(b, delim, headEnd + 4);
                if (next < 0) break;
                String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(b, headEnd + 4, next);
                String name = param(head, "name"), filename = param(head, "filename");
                if (filename != null && "file".equals(name)) {
                    file = content; fileName = filename;
                    Matcher ct = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(head);
                    if (ct.find()) fileType = ct.group(1);
                } else if (name != null) fields.put(name, new String(content, StandardCharsets.UTF_8));
                i = next;
            }
        }
        // Only these fields are checked. UpYun's form API takes save-key, bucket and content-md5
        // inside a base64 policy that must carry a valid signature, and it refuses a request whose
        // signature does not match. This stub instead reads them as plain multipart fields and
        // ignores any policy or signature, so any well-formed request with a file and a save-key
        // is stored.
        String error = file == null ? "file missing" : !fields.containsKey("save-key") ? "save-key missing"
                : fields.containsKey("bucket") && !bucket.equals(fields.get("bucket")) ? "bucket mismatch" : null;
        String md5 = file == null ? "" : md5(file);
        if (error == null && fields.containsKey("content-md5") && !md5.equalsIgnoreCase(fields.get("content-md5"))) error = "content-md5 mismatch";
        if (error != null) {
            send(ex, 400, "application/json", GSON.toJson(m("code", 400, "message", error)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = saveKey(fields.get("save-key"), fileName, md5);
        if (!path.startsWith("/")) path = "/" + path;
        String mime = fileType != null ? fileType : URLConnection.guessContentTypeFromName(fileName);
        if (mime == null) mime = "application/octet-stream";
        synchronized (s) { files.put(path, new Stored(file, mime)); }
        send(ex, 200, "application/json", GSON.toJson(m("code", 200, "message", "ok", "url", base(ex) + path,
                "time", System.currentTimeMillis() / 1000, "file_size", file.length, "mimetype", mime)).getBytes(StandardCharsets.UTF_8));
    }

    private String saveKey(String key, String fileName, String md5) {
        ZonedDateTime now = ZonedDateTime.now(State.ZONE);
        int dot = fileName.lastIndexOf('.');
        String suffix = dot < 0 ? "" : fileName.substring(dot + 1), rnd32;
        synchronized (s) { byte[] r = new byte[16]; s.random.nextBytes(r); rnd32 = HexFormat.of().formatHex(r); }
        return key.replace("{year}", String.format("%04d", now.getYear())).replace("{mon}", String.format("%02d", now.getMonthValue()))
                .replace("{day}", String.format("%02d", now.getDayOfMonth())).replace("{hour}", String.format("%02d", now.getHour()))
                .replace("{min}", String.format("%02d", now.getMinute())).replace("{sec}", String.format("%02d", now.getSecond()))
                .replace("{random32}", rnd32).replace("{random}", rnd32.substring(0, 16)).replace("{filemd5}", md5)
                .replace("{filename}", dot < 0 ? fileName : fileName.substring(0, dot))
                .replace("{.suffix}", suffix.isEmpty() ? "" : "." + suffix).replace("{suffix}", suffix);
    }

    private static String param(String head, String key) {
        Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int find(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int k = 0; k < p.length; k++) if (b[i + k] != p[k]) continue outer;
            return i;
        }
        return -1;
    }

    private static String md5(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
