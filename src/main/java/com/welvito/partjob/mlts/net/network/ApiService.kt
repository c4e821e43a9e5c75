/*
 * Declares the Retrofit contract for the app's backend. Each form endpoint posts its map as
 * url-encoded fields and returns an RxJava Observable of BaseResponseEntity around a typed
 * payload. The multipart upload sends RequestBody parts, and the two GET calls under /sns return
 * plain Retrofit Calls. Retrofit builds the implementation, and the Observable return type needs
 * an RxJava call adapter on that instance; through a client with AuthInterceptor, each request
 * also carries its headers. Some paths are declared twice: login with and without a header,
 * get-task-detail under two names, and get-withdraw-config decoded once as a WithdrawConfigBean
 * object and once as a WithDrawListBean list, so only the variant matching the server's real data
 * shape will parse.
 */
package com.welvito.partjob.mlts.net.network

import com.welvito.partjob.mlts.net.entity.AuditRewardBean
import com.welvito.partjob.mlts.net.entity.HomeBean
import com.welvito.partjob.mlts.net.entity.JoinTaskList
import com.welvito.partjob.mlts.net.entity.MyRewardBean
import com.welvito.partjob.mlts.net.entity.SignBean
import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.entity.WithDrawListBean
import com.welvito.partjob.mlts.net.ui.activity.account.bean.AccountBean
import com.welvito.partjob.mlts.net.ui.activity.bonus.bean.BonusBean
import com.welvito.partjob.mlts.net.ui.activity.bonus.bean.BonusConfigBean
import com.welvito.partjob.mlts.net.ui.activity.bonus.bean.BonusMoreBean
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.bean.LoginBean
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean
import com.welvito.partjob.mlts.net.ui.activity.payment_details.bean.PaymentBean
import com.welvito.partjob.mlts.net.ui.activity.payment_details.bean.Withdrawbean
import com.welvito.partjob.mlts.net.ui.activity.red_package.bean.RedPackageBean
import com.welvito.partjob.mlts.net.ui.activity.splash.ReleaseBean
import com.welvito.partjob.mlts.net.ui.activity.task_log.TaskLogBean
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean.AlipayInfoBean
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean.WithdrawConfigBean
import com.welvito.partjob.mlts.net.ui.activity.withdrawal_info.WithdrawalInfoBean
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.KsCallbackBean
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.SubEnrollBean
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.SubInfoBean
import com.welvito.partjob.mlts.net.ui.activity.xk.bean.ToDayBean
import com.welvito.partjob.mlts.net.ui.bean.UserInfos
import com.welvito.partjob.mlts.net.ui.bean.WxToken
import com.welvito.partjob.mlts.net.ui.fragment.home.model.BannerBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.CloseBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeXMKPBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.UserDayRankBean
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean.GameListBean
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.bean.GameTaskLogBean
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.CreateTaskBean
import com.welvito.partjob.mlts.net.ui.fragment.me.task.release.bean.UploadImageBean
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskBean
import com.welvito.partjob.mlts.net.ui.fragment.reward.bean.TaskInfoBean

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Retrofit.create turns each annotated method into an HTTP call at run time. Every path here
 * begins with "/", so it resolves from the root of the base URL's host and replaces any path the
 * base URL might carry.
 */
interface ApiService {
    companion object {
        /**
         * A getter rather than a stored field, so each read yields the same literal; it is the
         * root that the relative paths below resolve against when used as the Retrofit base URL.
         */
        val BASE_URL: String
            get() =
                "https://api.sample-app.example"
    }

    // 广告
    @FormUrlEncoded
    @POST("/wechat/api/index/index")
    fun getIndex(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<IndexBean>>

    @FormUrlEncoded
    @POST("/wechat/api/index/bind")
    fun bind(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * Object payload: data must decode into one SubInfoBean, while getToday below expects a JSON
     * array in the same place.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/detail")
    fun getDetail(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<SubInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/position/enroll")
    fun enroll(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<SubEnrollBean>>

    /**
     * Decodes data as List<ToDayBean>; an empty JSON array gives an empty list, not an error.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/today")
    fun getToday(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<ToDayBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/position/get-callback-status")
    fun getCallbackStatus(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<KsCallbackBean>>

    /**
     * position/bind-phone is a separate endpoint from user/bindPhone, which bindPhone further down
     * posts to, although both decode List<String>.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/bind-phone")
    fun bindMobile(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * ranking and ranking-more decode different classes, BonusBean and BonusMoreBean, so their
     * results cannot be read through one shared type.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game/ranking")
    fun getRanking(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<BonusBean>>

    @FormUrlEncoded
    @POST("/wechat/api/game/ranking-more")
    fun getMore(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<BonusMoreBean>>

    /**
     * The list element is the nested GameListBean.GameList type, not GameListBean itself.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game/joined")
    fun getJoined(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<GameListBean.GameList>>>

    /**
     * The payload is a bare String, unlike the List<String> that addVideoNum and most action calls
     * use; a JSON array or object in data would not fit this type.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game/add-task-log")
    fun addTaskLog(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<String>>

    @FormUrlEncoded
    @POST("/wechat/api/game/get-task-log")
    fun getTaskLog(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<GameTaskLogBean>>

    @FormUrlEncoded
    @POST("/wechat/api/game/add-video-num")
    fun addVideoNum(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/invite/invite-red")
    fun getRedPackage(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<RedPackageBean>>

    /**
     * Also a bare String payload, whereas getCode decodes its reply as a MutableList<String>.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getBindPhoneCode")
    fun getBindPhoneCode(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<String>>

    //合集
    @FormUrlEncoded
    @POST("/wechat/api/game/recommend")
    fun getRecommend(@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<HomeRecommendBean>>

    //账户 -- get
    @FormUrlEncoded
    @POST("/wechat/api/user/accountList")
    fun accountList(@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<PaymentBean>>

    /**
     * user/getWithdrawList decodes a WithdrawalInfoBean; getWithdrawList2 uses a different path,
     * account/get-withdraw-list, and decodes a Withdrawbean instead.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getWithdrawList")
    fun getWithdrawList(@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<WithdrawalInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/user/doBindInviteCode")
    fun doBindInviteCode(@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<List<String>>>

    /**
     * The token passed here is sent as a header. AuthInterceptor adds its stored token first and
     * then copies these original headers, so when both exist the request carries two token
     * headers, the stored one first.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doUserDaren")
    fun doUserDaren(@Header("token") token: String,@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<List<String>>>

    //任务
    @FormUrlEncoded
    @POST("/wechat/api/task/getTaskList")
    fun getTaskList(@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<TaskBean>>

    /**
     * Same path and payload type as getTaskDetailBy, so for the same map the two send identical
     * requests.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/get-task-detail")
    fun getTaskDetail(@FieldMap body: Map<String,String>):Observable<BaseResponseEntity<TaskInfoBean>>


    /**
     * This overload has no explicit header, so any token comes only from the value AuthInterceptor
     * reads from storage.
     */
    @FormUrlEncoded
    @POST("/wechat/api/sms/sign")
    fun login(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<LoginBean>>

    /**
     * Same path as the overload above, but the passed token is added as a header as well as
     * whatever the interceptor adds.
     */
    @FormUrlEncoded
    @POST("/wechat/api/sms/sign")
    fun login(@Header("token") token : String,@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<LoginBean>>

    @FormUrlEncoded
    @POST("/wechat/api/home/getHomeData")
    fun home(@Header("token") token : String,@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<HomeBean>>

    /**
     * The field map parameter is named map here rather than body; the parameter name plays no part
     * in the request.
     */
    @FormUrlEncoded
    @POST("/wechat/api/withdraw/index")
    fun doApplyWithdraw(@Header("token") token: String,@FieldMap map:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/game/add-play-time")
    fun addPlayTime(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * sign/sign-by-user is separate from user/doSignIn, which signIn posts to; getSignStatus
     * returns the SignBean state that goes with them.
     */
    @FormUrlEncoded
    @POST("/wechat/api/sign/sign-by-user")
    fun signByUser(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/getSignStatus")
    fun getSignStatus(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<SignBean>>

    @FormUrlEncoded
    @POST("/wechat/api/user/doSignIn")
    fun signIn(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * The map holds Int values, which Retrofit turns into text through the converter's string
     * conversion, toString by default, so a value of 3 is sent as name=3.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/doReceiveSignRed")
    fun getSignRed(@FieldMap body:Map<String,Int>): Observable<BaseResponseEntity<List<String>>>

    /**
     * The config decodes as a BonusConfigBean object, while the last-week and now-week rankings
     * below share the UserDayRankBean list type with getUserRank and getUserDayRank.
     */
    @FormUrlEncoded
    @POST("/wechat/api/ranking/get-ranking-config")
    fun getRankingConfigXMKP(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<BonusConfigBean>>

    @FormUrlEncoded
    @POST("/wechat/api/ranking/last-week-ranking")
    fun getLastRankingXMKP(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/ranking/now-week-ranking")
    fun getNowRankingXMKP(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>

    /**
     * The payload is typed Any, so data is parsed with no target class and callers receive only
     * the converter's generic structure.
     */
    @FormUrlEncoded
    @POST("/wechat/api/userAccount/invite")
    fun invite(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<Any>>

    /**
     * Returns a bare String payload; getAlipay further down reads the bound details back as an
     * AlipayInfoBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/userAccount/bind-alipay")
    fun bindAlipay(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<String>>

    /**
     * userAccount/notice and home/getNotice are different endpoints that decode different element
     * types, NoticeXMKPBean and NoticeBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/userAccount/notice")
    fun getNoticeXMKP(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<NoticeXMKPBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/game/user-ranking")
    fun getUserRank(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>

    @FormUrlEncoded
    @POST("/wechat/api/home/getNotice")
    fun getNotice(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<NoticeBean>>>

    /**
     * joinTaskList reads a JoinTaskList object, whereas joinTask posts to task/joinTask and
     * decodes only List<String>.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/joinTaskList")
    fun joinTaskList(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<JoinTaskList>>

    @FormUrlEncoded
    @POST("/wechat/api/task/updateSuspendStatus")
    fun updateSupend(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/welfare/updateWelfareStatus")
    fun updateWelfareStatus(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    //付款记录
    @FormUrlEncoded
    @POST("/wechat/api/account/account-list")
    fun getAccountList(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<AccountBean>>

    //提现
    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-config")
    fun withDrawListConfig(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<WithdrawConfigBean>>

    /**
     * A list payload: an empty JSON array gives an empty list of CloseBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/home/getCloseList")
    fun getCloseList(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<CloseBean>>>

    //提现日志
    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-list")
    fun getWithdrawList2(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<Withdrawbean>>

    //提现配置列表
    @FormUrlEncoded
    @POST("/wechat/api/account/get-withdraw-config")
    fun withDrawList(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<WithDrawListBean>>>

    /**
     * Decodes a list of TaskLogBean from account/day-task-log.
     */
    @FormUrlEncoded
    @POST("/wechat/api/account/day-task-log")
    fun getDayTaskLog(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<TaskLogBean>>>

    ///每日一赛排名
    @FormUrlEncoded
    @POST("/wechat/api/game/user-day-ranking")
    fun getUserDayRank(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<UserDayRankBean>>>


    /**
     * position/banner decodes a list of BannerBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/position/banner")
    fun getBanner(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<BannerBean>>>

    /// 用户信息
    @FormUrlEncoded
    @POST("/wechat/api/user/getUserInfo")
    fun getUserInfo(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<UserInfoBean>>

    @FormUrlEncoded
    @POST("/wechat/api/account/get-alipay")
    fun getAlipay(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<AlipayInfoBean>>

    /// 用户信息
    @FormUrlEncoded
    @POST("/wechat/api/user/save-user-info")
    fun updateUserInfo(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>


    /**
     * home/release decodes one ReleaseBean object.
     */
    @FormUrlEncoded
    @POST("/wechat/api/home/release")
    fun getRelease(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<ReleaseBean>>

    ///短信
    @FormUrlEncoded
    @POST("/wechat/api/sms/get-code")
    fun getCode(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<MutableList<String>>>

    ///激活
    @FormUrlEncoded
    @POST("/wechat/api/sms/activation")
    fun activation(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<Any>>



    @FormUrlEncoded
    @POST("/wechat/api/task/joinTask")
    fun joinTask(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * createTask decodes a CreateTaskBean, whereas updateTask below returns only List<String>, so
     * only creation yields structured data.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/createTask")
    fun createTask(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<CreateTaskBean>>

    @FormUrlEncoded
    @POST("/wechat/api/task/updateTask")
    fun updateTask(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/user/bindPhone")
    fun bindPhone(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    /**
     * getAuditAwardList posts to task/checkTaskList and decodes an AuditRewardBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/checkTaskList")
    fun getAuditAwardList(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<AuditRewardBean>>

    /**
     * task/task-list is a different path from task/getTaskList, used by getTaskList, and decodes
     * AppListBean rather than TaskBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/task-list")
    fun getTaskListBy(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<AppListBean>>

    @FormUrlEncoded
    @POST("/wechat/api/task/get-task-detail")
    fun getTaskDetailBy(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<TaskInfoBean>>


    /**
     * commitTask posts to task/checkTask, while submitTask posts to task/submitTask; these are two
     * separate endpoints.
     */
    @FormUrlEncoded
    @POST("/wechat/api/task/checkTask")
    fun commitTask(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>

    @FormUrlEncoded
    @POST("/wechat/api/task/submitTask")
    fun submitTask(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<List<String>>>


    /**
     * getMyAwardList posts to user/getUserTaskList and decodes a MyRewardBean.
     */
    @FormUrlEncoded
    @POST("/wechat/api/user/getUserTaskList")
    fun getMyAwardList(@FieldMap body:Map<String,String>): Observable<BaseResponseEntity<MyRewardBean>>


    //上传图片
    @Multipart
    @POST("/wechat/api/upload/upload")
    fun uploadImages(
        @PartMap map: Map<String?, @JvmSuppressWildcards RequestBody?>?
    ): Observable<BaseResponseEntity<UploadImageBean>>


    @GET("/sns/oauth2/access_token")
    fun getToken(
        @Query("appid") appid: String?,
        @Query("secret") secret: String?,
        @Query("code") code: String?,
        @Query("grant_type") grant_type: String?
    ): Call<WxToken>

    /**
     * As with getToken, null query arguments are omitted, and the body maps directly onto
     * UserInfos.
     */
    @GET("/sns/userinfo")
    fun getUserinfo(
        @Query("access_token") access_token: String?,
        @Query("openid") openid: String?,
        @Query("lang") lang: String?
    ): Call<UserInfos>

    /**
     * The map type allows null values, but Retrofit throws IllegalArgumentException while building
     * the request if any value is null, so every entry must hold text.
     */
    @FormUrlEncoded
    @POST("/wechat/api/game-notify/duowan-list")
    fun getGameList(@FieldMap body:MutableMap<String, String?>) : Observable<BaseResponseEntity<List<DYGameBean>>>


}
