/*
 * Hosts the main screen, where a bottom bar switches between a HomeFragment and a MeFragment
 * inside R.id.main_fragment, and a third button opens an ad list. Each tab tap starts a new
 * FragmentTransaction and stores it in the shared transaction field. It then hides both fragments
 * through hideAllFragment, shows or adds the chosen fragment and commits. Last, it resets both
 * buttons and highlights the tapped one. Fragments are kept in fields so later taps and
 * onActivityResult can reach them. Values read from SharedPreferences through App.SP supply the
 * user id for the ad list and the identifiers for tracking.
 */
package com.welvito.partjob.mlts.net.ui.activity.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.util.Log
import android.view.KeyEvent
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.HomeFragment
import com.welvito.partjob.mlts.net.ui.fragment.me.MeFragment
import com.welvito.partjob.mlts.net.utils.CloseAppDialog
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.Logger
import com.welvito.partjob.mlts.net.utils.SystemUtil
import com.welvito.partjob.mlts.net.wiget.DrawableTextView
import com.welvito.partjob.mlts.net.wiget.PermissionsPopupWindow
import com.reyun.tracking.sdk.InitParameters
import com.reyun.tracking.sdk.Tracking

import java.util.LinkedHashMap

class MainActivity : BaseActivity() {
    /**
     * Null until created. A non-null value is what the tab handlers and hideAllFragment check
     * before showing or hiding this fragment.
     */
    private var homeFragment: HomeFragment? = null
    private var meFragment: MeFragment? = null
    /**
     * Holds the transaction being built so hideAllFragment can queue hides on it. Each switch
     * replaces it with a new one from beginTransaction.
     */
    private var transaction: FragmentTransaction? = null
    private var exitTime: Long = 0
    private var isRegisterReceiver = false
    private var teacherId = "0"
    private var userId = "0"
    private var imei = ""
    private var oaid: String? = null  //OAID
    /**
     * Account ID passed to Tracking. getImei sets it to the IMEI, or to the stored OAID when no
     * IMEI was found.
     */
    private var androidID: String? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun fragmentSavedInstanceState(savedInstanceState: Bundle?) {
        super.fragmentSavedInstanceState(savedInstanceState)
        // On restore, the fragments the manager brought back are taken up, and any missing one is
        // added. On a fresh start only Home is added, and Me is added on its first tab tap.
        if (savedInstanceState != null) {
            initFragment()
        } else {
            homeFragment = HomeFragment()
            transaction = supportFragmentManager.beginTransaction()
            transaction?.add(R.id.main_fragment, homeFragment!!)?.commit()
        }
    }

    /**
     * Finds fragments the manager already holds by type, so a restored Home or Me is reused rather
     * than duplicated, and creates and adds any that is not found. Everything is then hidden and
     * Home is shown in one commit, so after a restore Home is visible whichever tab was open
     * before.
     */
    fun initFragment() {
        transaction = supportFragmentManager.beginTransaction()
        homeFragment = supportFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull() ?: HomeFragment()
        meFragment = supportFragmentManager.fragments.filterIsInstance<MeFragment>().firstOrNull() ?: MeFragment()
        if (!homeFragment!!.isAdded) transaction?.add(R.id.main_fragment, homeFragment!!)
        if (!meFragment!!.isAdded) transaction?.add(R.id.main_fragment, meFragment!!)
        hideAllFragment()
        transaction?.show(homeFragment!!)
        transaction?.commit()
    }

    override fun initView() {
        // The stored value defaults to "0" when nothing is saved. The !! throws if App.SP itself
        // is null.
        teacherId = App.SP?.getString("teacherId", "0")!!
        App.EDIT?.putInt("xk", 1)?.commit()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // super.onKeyDown is skipped for the back key, so the default back handling does not start
        // here, and leaving goes through the close dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit() {
        val dialog = CloseAppDialog(this)
        // Only the close_on button ends the app: it dismisses the dialog, finishes the activity
        // and then stops the process with System.exit(0).
        dialog.findViewById<TextView>(R.id.close_on).setOnClickListener {
            dialog.dismiss()
            finish()
            System.exit(0)
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun initData() {
        Logger.e("RegistrationID", JPushInterface.getRegistrationID(applicationContext))
        userId = App.SP?.getString("id", "0")!!

    }

    /**
     * 激活追踪
     */
    private fun initTrack(z: Boolean) {
        // Sets a fixed app key and channel and attaches the OAID only when it is non-empty. It
        // then registers androidID, which getImei fills, so getImei needs to run first for both
        // values to be set.
        val initParameters = InitParameters()

        initParameters.appKey = "YOUR_REYUN_APP_KEY"
        initParameters.channelId = "kuaishou"
        if (!oaid.isNullOrEmpty()) {
            initParameters.oaid = oaid
        }

        Tracking.initWithKeyAndChannelId(App.app, initParameters)
        Tracking.setRegisterWithAccountID(androidID)


    }

    fun getImei() {
        Log.i("permissionDialog", "singlePermissions:getImei")
        // IMEI is read only up to API 28. On newer versions imei keeps its earlier value, ""
        // unless set before, and nothing is saved.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            imei = SystemUtil.getIMEI(this)
            if (imei.isEmpty()) {
                imei = SystemUtil.getIMEITwo(this)
            }
            App.EDIT?.putString("imei", imei)!!.commit()
        }
        oaid = App.SP?.getString("oaid", "")
        // Example: on API 29 with a stored OAID "abc", imei stays "" and androidID becomes "abc".
        // On API 28 with an IMEI found, androidID is that IMEI.
        if (imei == "") {
            androidID = oaid
        } else {
            androidID = imei
        }
    }

    override fun initListener() {
        findViewById<DrawableTextView>(R.id.main_home).setOnClickListener {
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            // A fragment made just now is never added yet, so this branch always adds it. show is
            // used only when the fragment already exists.
            if (homeFragment == null) {
                homeFragment = HomeFragment()
                if (homeFragment!!.isAdded)
                    transaction?.show(homeFragment!!)
                else
                    transaction?.add(R.id.main_fragment, homeFragment!!)
            } else {
                transaction?.show(homeFragment!!)
            }
            transaction?.commit()
            // Resetting both buttons before highlighting Home keeps exactly one tab marked active.
            initBottomButtonStatus()
            findViewById<DrawableTextView>(R.id.main_home).setDrawable(resources.getDrawable(R.drawable.home_icon_true))
            findViewById<DrawableTextView>(R.id.main_home).setTextColor(resources.getColor(R.color.black))
        }
        //单独处理点击赚钱操作
        findViewById<DrawableTextView>(R.id.main_money).setOnClickListener {
            // The ad list opens only when `initPermission` returns true. `userId` is the stored
            // "id", which is "0" if none was saved.
            if (initPermission()) {
                val dyAdApi = DyAdApi.getDyAdApi()
                dyAdApi.jumpAdList(this@MainActivity, userId, 0)
            }
        }


        findViewById<DrawableTextView>(R.id.main_me).setOnClickListener {
            transaction = supportFragmentManager.beginTransaction()
            hideAllFragment()
            // On a fresh start Me is first created here, since fragmentSavedInstanceState adds
            // only Home.
            if (meFragment == null) {
                meFragment = MeFragment()
                if (meFragment!!.isAdded)
                    transaction?.show(meFragment!!)
                else
                    transaction?.add(R.id.main_fragment, meFragment!!)
            } else {
                transaction?.show(meFragment!!)
            }
            transaction?.commit()
            initBottomButtonStatus()
            findViewById<DrawableTextView>(R.id.main_me).setDrawable(resources.getDrawable(R.drawable.me_icon_true))
            findViewById<DrawableTextView>(R.id.main_me).setTextColor(resources.getColor(R.color.black))
        }
    }

    /**
     * Puts both tab buttons in their inactive icon and colour. Each tab handler calls this before
     * highlighting its own button.
     */
    private fun initBottomButtonStatus() {
        //恢复首页Button颜色
        findViewById<DrawableTextView>(R.id.main_home).setDrawable(resources.getDrawable(R.drawable.home_icon_false))
        findViewById<DrawableTextView>(R.id.main_home).setTextColor(resources.getColor(R.color.main_btn_false_bg))
        //恢复个人中心Button颜色
        findViewById<DrawableTextView>(R.id.main_me).setDrawable(resources.getDrawable(R.drawable.me_icon_false))
        findViewById<DrawableTextView>(R.id.main_me).setTextColor(resources.getColor(R.color.main_btn_false))
    }

    /**
     * Queues hides on the current transaction field, so callers must begin a new transaction
     * first. Fragments that are still null are skipped.
     */
    private fun hideAllFragment() {
        if (homeFragment != null) transaction?.hide(homeFragment!!)
        if (meFragment != null) transaction?.hide(meFragment!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Dispatches on resultCode, not requestCode: 102 refreshes the Me user info and 103
        // refreshes the Home index. Each is skipped when that fragment was never created.
        when (resultCode) {
            102 -> {
                meFragment?.getUserInfos()
            }
            103 -> {
                homeFragment?.RefreshIndex()
            }
        }

    }



    /**
     * A static foreground flag plus the broadcast action and extra keys for received messages,
     * exposed to other classes.
     */
    companion object {
        var isForeground = false
        val MESSAGE_RECEIVED_ACTION = "com.welvito.partjob.mlts.MESSAGE_RECEIVED_ACTION"
        val KEY_TITLE = "title"
        val KEY_MESSAGE = "message"
        val KEY_EXTRAS = "extras"
    }

    private var popup: PermissionsPopupWindow? = null

    /**
     * Delegates to HomeFragment, and does nothing if Home has not been created.
     */
    fun openPopup() {
        homeFragment?.openPopup()

    }

    /**
     * Sends a one-entry map keyed "npm" through App.instance.bind on the applied schedulers, and
     * the success handler ignores the response. The !! throws if App.instance is null.
     */
    fun bind(npm: String) {
        val map = LinkedHashMap<String, String>()
        map["npm"] = npm
        App.instance?.bind(map)!!.applySchedulers().subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
            override fun success(t: BaseResponseEntity<List<String>>) {

            }

        })


    }


}
