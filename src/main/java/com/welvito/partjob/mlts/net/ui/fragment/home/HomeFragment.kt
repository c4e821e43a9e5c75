/*
 * Drives the home screen list. It builds a presenter and a multi-type RecyclerView adapter, asks
 * the presenter to load data and receives the results through the view callbacks. Loading starts
 * in initData and again on each pull-to-refresh or RefreshIndex call, always through
 * updateApp(taskType). getIndex requests the task list and getGameList requests the notices;
 * getNotice is the step that pushes skipType, appListBean, notices, taskType and games into the
 * adapter. redStatus ties the sign dialog to one showing per initData.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.login.LoginActivity
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.more_task.AppListBean
import com.welvito.partjob.mlts.net.ui.activity.more_task.GameActivity
import com.welvito.partjob.mlts.net.ui.activity.xk.XKActivity
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.home.adapter.YoYoMultipleAdapter
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IAutoRollingItem
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IHomeContract
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemPopupListener
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemVoiceListener
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.ITaskTypeListener
import com.welvito.partjob.mlts.net.ui.fragment.home.model.BannerBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.DYGameBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.HomeRecommendBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.NoticeXMKPBean
import com.welvito.partjob.mlts.net.ui.fragment.home.model.UserDayRankBean
import com.welvito.partjob.mlts.net.ui.fragment.home.presenter.HomePresenter
import com.welvito.partjob.mlts.net.utils.Logger
import com.welvito.partjob.mlts.net.utils.homeBonusDialog
import com.welvito.partjob.mlts.net.utils.homeSignDialog

/**
 * Implements the presenter's view contract plus four listener interfaces. The listener callbacks
 * cast the host activity to MainActivity, so the fragment must be attached to one or those casts
 * throw.
 */
class HomeFragment : BaseFragment(), IHomeContract.View , IItemPopupListener, IAutoRollingItem,
    ITaskTypeListener,IItemVoiceListener {

    var home_sr: SwipeRefreshLayout? = null
    var yoyoAdapter: YoYoMultipleAdapter? = null
    private var mPresenter: HomePresenter? = null
    private var bannerBean = ArrayList<BannerBean>()
    private var indexBean: IndexBean? = null
    private var watchVideoNum = 0
    /**
     * "0" makes the sign dialog button open GameActivity and any other value opens XKActivity. The
     * click handlers read this field at tap time, not when the dialog is built.
     */
    private var skipType = "0"
    /**
     * Read again at every refresh, so a new value takes effect on the next updateApp, getTask or
     * adapter setData call.
     */
    var taskType = "0"
    /**
     * 0 before initData, 1 while the sign dialog is still owed, and 2 once it has been shown. Only
     * the value 1 lets getIndex or setSkipType open it.
     */
    var redStatus = 0
    var show = true
    /**
     * Becomes true once getRecommend has delivered; until then setOnItemListener does nothing.
     */
    private var popup = false

    /**
     * These are the same list instances handed to the adapter in initData. The callbacks clear and
     * refill them rather than assigning new lists.
     */
    private var notice = ArrayList<NoticeXMKPBean>()
    private var data = ArrayList<DYGameBean>()
    var appListBean: AppListBean? = null
    private var flag = true

    var homeVideoDialog: Dialog? = null
    var dialogTime: TextView? = null
    var dialogMoney: TextView? = null
    var dialogNum: TextView? = null
    var playFlag = false

    override fun provideContentViewId(): Int {
        return R.layout.fragment_home
    }
    /**
     * Nothing happens unless initPermission returns true. Type "1" opens the SDK's own page for
     * id, and every other type opens the detail page for id and advertId.
     */
    override fun setOnTaskTypeListener(type: String, id: String, advertId: String) {
        if ((activity as MainActivity).initPermission()) {
            if (type == "1") {
                //跳转我的界面
                DyAdApi.getDyAdApi().jumpMine(getContext(), id)
            } else {
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, id, advertId)
            }
        }
    }

    override fun setGameListener(id: String, num: Int) {
        if ((activity as MainActivity).initPermission()) {
            DyAdApi.getDyAdApi().jumpAdList(mContext, id, 0)
        }
    }

    /**
     * Stores the index data and redraws the adapter, then chains the task request and shows any
     * pending sign or bonus dialog.
     */
    override fun getIndex(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<IndexBean>) {
        indexBean = responseEntity.data
        yoyoAdapter?.notifyDataSetChanged()
        //提现免广告次数
        watchVideoNum = responseEntity.data.watchVideoNum
        //客服微信
        App.EDIT?.putString("wechatCustomer", responseEntity.data.wechatCustomer)?.commit()
        // home_sr!! assumes initView has already run.
        if (home_sr!!.isRefreshing) {
            home_sr?.isRefreshing = false
        }
        // getTask only stores appListBean, which reaches the adapter at the next getNotice.
        mPresenter?.getTask(taskType)
        // Without READ_PHONE_STATE, redStatus stays 1, so a later setSkipType or getIndex can
        // still show the dialog.
        if (redStatus == 1) {
            if (ActivityCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.i("permissionDialog", "判断权限")
            } else {
                Log.i("permissionDialog", "权限以获取")
                val dialog = mContext?.let { homeSignDialog(it) }
                if (dialog != null) {
                    dialog.findViewById<ImageView>(R.id.home_task).setOnClickListener {
                        dialog.dismiss()
                        if (skipType == "0") {
                            activity?.startActivity(Intent(activity, GameActivity::class.java))
                        } else {
                            activity?.startActivity(Intent(activity, XKActivity::class.java))
                        }
                    }
                }
                // Marks the dialog shown so neither getIndex nor setSkipType opens it again until
                // initData resets it.
                redStatus = 2
            }
        }

        // Any welfareMoney other than the string "0" shows the bonus dialog. The status is
        // reported to the presenter only when the user closes it with the home_fail button.
        if (responseEntity.data.welfareMoney != "0") {
            val dialog = mContext?.let { homeBonusDialog(it, responseEntity.data.welfareMoney) }
            if (dialog != null) {
                dialog.findViewById<ImageView>(R.id.home_fail)?.setOnClickListener {
                    mPresenter?.updateWelfareStatus()
                    dialog.dismiss()
                }
            }
        }
    }

    override fun getTask(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<AppListBean>) {

        appListBean = responseEntity.data
    }

    /**
     * Only stops the refresh spinner; the banner data is not kept.
     */
    override fun getBanner(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<List<BannerBean>>) {
        home_sr?.isRefreshing = false
    }

    /**
     * Replaces the game list contents, then requests notices, so the adapter sees the new games
     * only once notices arrive.
     */
    override fun getGameList(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<List<DYGameBean>>) {
        if (data.isNotEmpty()) {
            data.clear()
        }
        data.addAll(responseEntity.data)
        mPresenter?.getNotice()
    }

    override fun getNotice(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<List<NoticeXMKPBean>>) {
        home_sr?.isRefreshing = false
        if (notice.isNotEmpty()) {
            notice.clear()
        }
        notice.addAll(responseEntity.data)
        // setData receives the current skipType and taskType, so values changed since initData
        // reach the adapter here.
        yoyoAdapter?.setData(skipType, appListBean, notice, taskType, data)
        yoyoAdapter?.notifyDataSetChanged()
    }

    override fun getUserDayRank(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<List<UserDayRankBean>>) {

    }

    override fun getRecommend(responseEntity: com.welvito.partjob.mlts.net.network.BaseResponseEntity<HomeRecommendBean>) {
        popup = true
    }

    override fun playVideo() {}

    override fun setOnVoiceListener() {}
    override fun startItemListener() {
        auto = true
    }

    override fun stopItemListener() {}
    private var auto = false


    /**
     * Runs the same permission-gated dialog as getIndex. For example, if permission is granted and
     * setSkipType runs first after initData, it shows the dialog and sets redStatus to 2, and the
     * following getIndex skips it.
     */
    override fun setSkipType(string: String) {
        skipType = string
        if (redStatus == 1) {
            if (ActivityCompat.checkSelfPermission(
                    mContext!!,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                Log.i("permissionDialog", "判断权限")
            } else {
                Log.i("permissionDialog", "权限以获取")
                val dialog = mContext?.let { homeSignDialog(it) }
                if (dialog != null) {
                    dialog.findViewById<ImageView>(R.id.home_task).setOnClickListener {
                        dialog.dismiss()
                        if (skipType == "0") {
                            activity?.startActivity(Intent(activity, GameActivity::class.java))
                        } else {
                            activity?.startActivity(Intent(activity, XKActivity::class.java))
                        }
                    }
                }
                redStatus = 2
            }
        }
    }

    /**
     * Opens the task selector only after getRecommend has set popup.
     */
    override fun setOnItemListener() {
        if (popup) {
            mPresenter?.openSelectorTask()
        }
    }

    /**
     * Shows the sign dialog without checking redStatus or the phone permission, and still marks it
     * shown.
     */
    fun openPopup() {
        val dialog = mContext?.let { homeSignDialog(it) }
        if (dialog != null) {
            dialog.findViewById<ImageView>(R.id.home_task).setOnClickListener {
                dialog.dismiss()
                if (skipType == "0") {
                    activity?.startActivity(Intent(activity, GameActivity::class.java))
                } else {
                    activity?.startActivity(Intent(activity, XKActivity::class.java))
                }
            }
        }
        redStatus = 2

    }

    /**
     * Clears the stored id, code and token by writing empty strings and committing once, then
     * opens LoginActivity. The host activity is not finished here.
     */
    override fun loadFinish() {
        if (home_sr!!.isRefreshing) {
            home_sr?.isRefreshing = false
        }
        App.EDIT?.putString("id", "")
        App.EDIT?.putString("code", "")
        App.EDIT?.putString("token", "")
        App.EDIT?.commit()
        activity?.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /**
     * Sets the parent flag to true before delegating, so every call also changes that flag.
     */
    override fun isOpenDelete(): Boolean {
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    /**
     * mPresenter and home_sr stay null until this runs. Later code uses home_sr!! and mContext!!,
     * which throw if this has not run.
     */
    override fun initView(rootView: View) {
        mPresenter = HomePresenter()
        home_sr = rootView.findViewById(R.id.home_sr)
        mPresenter?.initView(mContext!!, this, home_sr!!)
        Logger.e("fragment", "initView")

    }

    override fun onStart() {
        super.onStart()
        Logger.e("fragment", "onStart")
    }

    override fun onStop() {
        Logger.e("fragment", "onStop")
        super.onStop()

    }

    override fun initData() {
        Logger.e("fragment", "initData")
        // Arms the sign dialog for the load that starts below.
        redStatus = 1

        val lm = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.home_rv).layoutManager = lm
       // The fragment is passed twice, once for each listener slot the adapter takes, and the
       // adapter starts with whatever appListBean, notice and data hold at this moment.
       yoyoAdapter = YoYoMultipleAdapter(
            mContext,
            skipType,
            appListBean,
            notice,
            this,
            taskType,
            data,
            this
        )

        view!!.findViewById<RecyclerView>(R.id.home_rv).adapter = yoyoAdapter
        // Starts the load chain. The results arrive in getIndex, getGameList and getNotice.
        mPresenter?.updateApp(taskType)

        App.SP?.getString("id", "0")

    }

    override fun initListener() {
        Logger.e("fragment", "initListener")
        home_sr?.setColorSchemeResources(R.color.base_color_orange)
        // Pull-to-refresh reruns the same load but does not reset redStatus, so the sign dialog is
        // not shown again.
        home_sr?.setOnRefreshListener {
            mPresenter?.updateApp(taskType)
        }


        view!!.findViewById<ImageView>(R.id.home_movie_btn).setOnClickListener {
        }

        view!!.findViewById<TextView>(R.id.home_video_btn).setOnClickListener {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Public entry for other classes to trigger the same reload as pull-to-refresh.
     */
    fun RefreshIndex() {
        mPresenter?.updateApp(taskType)
    }
}
