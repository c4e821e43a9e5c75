/*
 * Holds the relative request paths used by the network layer as string constants, which are
 * implicitly public, static and final because they sit in an interface. Every value starts with
 * /wechat/api/, then a resource group and an action, so callers pick a constant instead of
 * spelling out a path. A few constants share one path, and some pairs differ only in the group
 * segment. At call sites, the constant name is what tells such requests apart, not the value.
 */
package com.welvito.partjob.mlts.net.network;

/**
 * Declares no methods and serves only as a holder for path constants, read as
 * NetWorkCodeInfo.NAME.
 */
public interface NetWorkCodeInfo {

    String SIGNIN                     = "/wechat/api/user/doSignIn";//每日签到
    String GETSIGNSTATUS              = "/wechat/api/user/getSignStatus";
    String GETSIGNRED                 = "/wechat/api/user/doReceiveSignRed";//签到最后一天领取额外红包
    String DAYTASKLOG                 = "/wechat/api/account/day-task-log";//每日领红包弹窗
    String GETSIGNBYLOG               = "/wechat/api/sign/get-sign-by-log";//7日礼包领取记录
    String SIGNBYUSER                 = "/wechat/api/sign/sign-by-user";//领取温暖值
    /**
     * The last-week and current-week ranking paths share the ranking group and differ only in the
     * action segment.
     */
    String RANKING_LAST_XMKP          = "/wechat/api/ranking/last-week-ranking";
    String RANKING_NOW_XMKP           = "/wechat/api/ranking/now-week-ranking";
    String LOGIN                      = "/wechat/api/sms/sign";//登录
    String TODAY                      = "/wechat/api/position/today";//快手红包边动图
    String ACCOUNTLIST                = "/wechat/api/user/accountList";//账单明细
    /**
     * Sits under the account group, while ACCOUNTLIST above points at the user group.
     */
    String ACCOUNTLIST2               = "/wechat/api/account/account-list";//账单明细2
    String WITHDRAWLIST               = "/wechat/api/account/get-withdraw-config";//提现列表
    String WITHDRAWLIST2              = "/wechat/api/account/get-withdraw-list";//获取提现列表（包括提现中，已提现，需审核）
    String BANNER                     = "/wechat/api/position/banner";//轮播
    /**
     * Uses the position group; BINDPHONE further down is a separate path under the user group.
     */
    String BIND_PHONE                 = "/wechat/api/position/bind-phone";//快手登陆
    String ENROLL                     = "/wechat/api/position/enroll";//快手登陆
    String GET_DETAIL                 = "/wechat/api/position/detail";//快手红包详情
    String CALLBACK_STATUS            = "/wechat/api/position/get-callback-status";//是否需要弹出回调激活
    String ACTIVATION                 = "/wechat/api/sms/activation";//绑定邀请码
    String UPDATESUSPENDSTATUS        = "/wechat/api/task/updateSuspendStatus";//开启或关闭悬浮球
    String GETMESSAGELIST             = "/wechat/api/user/message-list";//我的消息列表
    String DOAPPLYWITHDRAW            = "/wechat/api/withdraw/index";//申请提现接口
    /**
     * Resolves to the index action of the index group; BIND below uses the same group.
     */
    String INDEXV2                    = "/wechat/api/index/index";
    String BIND                       = "/wechat/api/index/bind";
    String RELEASE                    = "/wechat/api/home/release";//发布求助任务
    String GETCARD                    = "/wechat/api/user/getCard";
    String BUYCARD                    = "/wechat/api/card/buyCard";
    String GETCARDLIST                = "/wechat/api/card/getCardList";
    String GETUSERINFO                = "/wechat/api/user/getUserInfo";
    String SAVEUSERINFO               = "/wechat/api/user/save-user-info";
    /**
     * Not the same request as BIND_PHONE, although both names mean binding a phone.
     */
    String BINDPHONE                  = "/wechat/api/user/bindPhone";
    String GETINVITELIST              = "/wechat/api/user/getUserInviteList";
    /**
     * Despite its name, this resolves to the invite-count log action; the getUserInviteList path
     * is held by GETINVITELIST on the line above.
     */
    String GETUSERINVITELIST          = "/wechat/api/user/getInviteCountLog";
    String DOBINDINVITECODE           = "/wechat/api/user/doBindInviteCode";
    String GETBINDPHONECODE           = "/wechat/api/user/getBindPhoneCode";
    String GETWITHDRAWLIST            = "/wechat/api/user/getWithdrawList";
    String MESSAGELIST                = "/wechat/api/news/messageList";
    /**
     * Shares the sms group with LOGIN and ACTIVATION.
     */
    String CODE                       = "/wechat/api/sms/get-code";
    String MORE                       = "/wechat/api/game/ranking-more";
    String RANKING_CONFIG             = "/wechat/api/ranking/get-ranking-config";
    String GETTASKLIST                = "/wechat/api/task/getTaskList";
    String RECOMMEND                  = "/wechat/api/game/recommend";
    String GETTASKDETAIL              = "/wechat/api/task/get-task-detail";//悬浮球调用
    /**
     * Holds exactly the same path as GETTASKDETAIL. The two are separate constants, so editing one
     * value leaves the other unchanged.
     */
    String GETGETTASKDETAILBY         = "/wechat/api/task/get-task-detail";//截图调用
    String GETUSERTASKLIST            = "/wechat/api/user/getUserTaskList";
    /**
     * Holds exactly the same path as GETUSERTASKLIST. Changing either constant does not affect the
     * other.
     */
    String MYAWARD                    = "/wechat/api/user/getUserTaskList";
    String GETJOINED                  = "/wechat/api/game/joined";
    String ADDTASKLOG                 = "/wechat/api/game/add-task-log";
    String ADDPLAYTIME                = "/wechat/api/game/add-play-time";
    String HOME                       = "/wechat/api/home/getHomeData";
    String UPLOAD                     = "/wechat/api/upload/upload";//上传
    String RANKING                    = "/wechat/api/game/ranking";
    String USERRANK                   = "/wechat/api/game/user-ranking";
    String USERDAYRANK                = "/wechat/api/game/user-day-ranking";
    String ADDVIDEONUM                = "/wechat/api/game/add-video-num";
    String DOUSERDAREN                = "/wechat/api/user/doUserDaren";
    String NOTICE                     = "/wechat/api/home/getNotice";//公告信息
    /**
     * Uses the userAccount group, while NOTICE uses the home group.
     */
    String NOTICE_XMKP                = "/wechat/api/userAccount/notice";//公告
    String NEWSCALLBACK               = "/wechat/api/news/callBack";
    String SERVICEHELP                = "/wechat/api/user/help";
    String GETCLOSELIST               = "/wechat/api/home/getCloseList";
    String GETWITHDRAWLISTHOME        = "/wechat/api/home/getWithdrawList";
    String CREATETASK                 = "/wechat/api/task/createTask";
    String JOINTASK                   = "/wechat/api/task/joinTask";
    String GETTASKLISTBY              = "/wechat/api/task/task-list";//团队/公会获取任务列表
    String AUDITAWARD                 = "/wechat/api/task/checkTaskList";
    String COMMITTTASK                = "/wechat/api/task/checkTask";
    String UPDATEWELFARESTATUS        = "/wechat/api/welfare/updateWelfareStatus";
    String USERLIST                   = "/wechat/api/invite/user-list";
    /**
     * Same action as USERLIST, but under the userAccount group instead of invite. INVITEDATA_XMKP
     * and INVITEACCOUNT_XMKP follow the same pattern against their non-suffixed partners.
     */
    String USERLIST_XMKP              = "/wechat/api/userAccount/user-list";//邀请列表
    String INVITEDATA                 = "/wechat/api/invite/invite-data";
    String INVITEDATA_XMKP            = "/wechat/api/userAccount/invite-data";
    String USERACCOUNT                = "/wechat/api/invite/user-account";
    String BINDALIPAY                 = "/wechat/api/userAccount/bind-alipay";
    String INVITE                     = "/wechat/api/userAccount/invite";
    String INVITEACCOUNT              = "/wechat/api/invite/invite-account";
    String INVITEACCOUNT_XMKP         = "/wechat/api/userAccount/invite-account";//团队统计
    String INVITERED                  = "/wechat/api/invite/invite-red";
    String CHANNELLIST                = "/wechat/api/news/channelList";
    String GETALIPAY                  = "/wechat/api/account/get-alipay";
    String JOINTASKLIST               = "/wechat/api/task/joinTaskList";
    /**
     * Hyphenated form under the task group, kept next to the camel-case JOINTASKLIST; the two are
     * distinct paths.
     */
    String JOINTASKLIST2              = "/wechat/api/task/join-task-list";//突发接单
    String GETGAMELIST                = "/wechat/api/game/list";
    String SUBMITTASK                 = "/wechat/api/task/submitTask";
    String UPDATETASK                 = "/wechat/api/task/updateTask";
    String TASKLOG                    = "/wechat/api/game/get-task-log";


    //游游
    String GAME_LIST                  = "/wechat/api/game-notify/duowan-list";//游戏列表



}
