/*
 * Runs the launch screen: it reads the stored id, phone and token, may walk the user through a
 * phone-state permission prompt built from custom dialogs, starts the AppLog SDK, and then opens
 * MainActivity or LoginActivity. initData picks one of two paths: straight to initAdSDK, or into
 * getPermission. The dialog buttons lead on to initP, which requests the permission through
 * rxPermissions; a grant runs getImei, updateApp and initRangersAppLog. Every path that does not
 * exit the process ends in load. The three dialog fields are shared across callbacks so that the
 * no-arg startActivity and initAdSDK can dismiss whichever one is still showing.
 */
package com.welvito.partjob.mlts.net.ui.activity.splash

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.TextView
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.login.LoginActivity
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.newPermissionDialog
import com.welvito.partjob.mlts.net.utils.selectPermissionDialog
import com.welvito.partjob.mlts.net.utils.topPermissionDialog
import com.welvito.partjob.mlts.net.utils.SystemUtil
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

class SplashActivity : BaseActivity() {
    /**
     * Set just before leaving for the settings screen in acDialog, so that onResume re-runs initP
     * once on return and then clears it.
     */
    private var flagPermission = false
    /**
     * id, phone and token come from preferences in initData, and load treats the user as signed in
     * only when all three differ from "". If App.SP is null they stay null, which also differs
     * from "", so load then opens MainActivity.
     */
    private var id: String? = null
    private var phone: String? = null
    private var token: String? = null
    /**
     * androidID ends up as imei, or as oaid when imei equals "".
     */
    private var oaid: String? = null
    private var androidID: String? = null
    private var imei: String? = null
    /**
     * Dialog handles are kept so that later steps can dismiss whichever one is still open.
     */
    private var permissionDialog: Dialog? = null
    private var topPermissionDialog: Dialog? = null
    private var selectPermissionDialog: Dialog? = null
    private var permissionState = false
    private var permissionNum = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 不是任务根Activity且由桌面图标启动时，直接关闭，避免重复打开启动页
        if (!isTaskRoot) {
            val intent = intent
            if (intent != null) {
                val action = intent.action
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                    finish()
                    return
                }
            }
        }
    }

    override fun initView() {
        ma = false
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_splash
    }


    override fun initData() {
        // The SDK string is committed synchronously under "iphoneVersion".
        val version = SystemUtil.getSystemSDK()
        App.EDIT?.putString("iphoneVersion", version)?.commit()
        id = App.SP?.getString("id", "")
        phone = App.SP?.getString("phone", "")
        token = App.SP?.getString("token", "")

        App.EDIT?.putBoolean("permissionState", true)
        // The !! throws NullPointerException if App.SP is null. A stored true skips the whole
        // permission prompt.
        if (App.SP?.getBoolean("permissionState", false)!!) {
            initAdSDK()
        } else {
            getPermission()
        }
    }

    /**
     * Example: if id is "7" and phone and token are non-empty, MainActivity opens at once. If any
     * one of them is empty, LoginActivity opens after two seconds. Both branches finish the
     * splash, so Back does not return to it.
     */
    private fun load() {

        if (id != "" && phone != "" && token != "") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            // Observable.timer emits on RxJava's computation scheduler by default, so this
            // callback runs off the main thread.
            Observable.timer(2, TimeUnit.SECONDS)
                .subscribe {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                }
        }
    }


    /**
     * Only READ_PHONE_STATE is checked. Granted means it goes straight to initAdSDK. Otherwise
     * newPermissionDialog is shown: accepting stacks topPermissionDialog, whose refuse button
     * proceeds without the permission and whose allow button calls initP. Declining swaps to
     * selectPermissionDialog, which either re-enters getPermission or exits.
     */
    fun getPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.i("permissionDialog", "判断权限")

            permissionDialog = newPermissionDialog(this)
            permissionDialog!!.findViewById<TextView>(R.id.dialog_save).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    Log.i("permissionDialog", "singlePermissions:onClick")
                    // Committed so that the next launch's initData reads true and skips this
                    // prompt.
                    App.EDIT?.putBoolean("permissionState", true)
                    App.EDIT?.commit()
                    topPermissionDialog = topPermissionDialog(this@SplashActivity)
                    topPermissionDialog!!.findViewById<TextView>(R.id.dialog_top_permission_refused).setOnClickListener(
                        object :
                            View.OnClickListener {
                            override fun onClick(v: View?) {
                                startActivity()
                            }
                        })
                    topPermissionDialog!!.findViewById<TextView>(R.id.dialog_top_permission_allow).setOnClickListener(
                        object :
                            View.OnClickListener {
                            override fun onClick(v: View?) {

                                initP()
                            }
                        })
                }
            })
            permissionDialog!!.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    selectPermissionDialog = selectPermissionDialog(this@SplashActivity)
                    selectPermissionDialog?.findViewById<TextView>(R.id.dialog_save)!!.setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Re-entering builds a fresh newPermissionDialog and overwrites
                            // permissionDialog. If the permission was granted meanwhile, it goes
                            // to initAdSDK instead.
                            getPermission()
                            selectPermissionDialog?.dismiss()
                        }
                    })
                    selectPermissionDialog!!.findViewById<TextView>(R.id.dialog_cancel).setOnClickListener(object :
                        View.OnClickListener {
                        override fun onClick(v: View?) {
                            // 拒绝后关闭所有弹窗并退出应用
                            selectPermissionDialog?.dismiss()
                            permissionDialog?.dismiss()
                            finish()
                            exitProcess(0)
                        }
                    })
                    // The first dialog is dismissed only after the second has been built, so a
                    // dialog stays on screen throughout.
                    permissionDialog?.dismiss()
                }
            })
        } else {
            initAdSDK()
            Log.i("permissionDialog", "权限以获取")
        }

    }

    /**
     * Uses the same AppLog settings as initAdSDK, but continues through startActivity(), which
     * dismisses dialogs before load. It runs only after the permission has been granted.
     */
    private fun initRangersAppLog() {
        val config = InitConfig("YOUR_APPLOG_APP_ID", "douyin")
        config.setUriConfig(0)

        config.setLogger(ILogger { msg, tr ->
            Log.i("permissionDialog", "头条日志：$msg 错误信息：$tr")
        })
        config.isEnablePlay = true
        config.isAbEnable = true
        config.isAutoStart = true
        AppLog.init(this, config)
        startActivity()
    }

    /**
     * On API 28 and below, the IMEI is read through getIMEI, falls back to getIMEITwo when the
     * first result is empty, and is committed under "imei". On newer releases imei stays null.
     * Since null == "" is false, androidID then becomes null rather than oaid.
     */
    fun getImei() {
        Log.i("permissionDialog", "singlePermissions:getImei")
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            imei = SystemUtil.getIMEI(this@SplashActivity)
            if (imei!!.isEmpty()) {
                imei = SystemUtil.getIMEITwo(this@SplashActivity)
            }
            App.EDIT?.putString("imei", imei)!!.commit()
        }

        oaid = App.SP?.getString("oaid", "")
        Log.i("permissionDialog", "oaid:$oaid ----imei:$imei")

        androidID = if (imei == "") {
            oaid
        } else {
            imei
        }

        // updateApp only subscribes to the activation request, and AppLog initialization follows
        // immediately without waiting for the response.
        updateApp()

        initRangersAppLog()

    }


    /**
     * When the permission is already held, this goes straight to load and skips getImei, updateApp
     * and AppLog init.
     */
    fun initP() {
        if (ActivityCompat.checkSelfPermission(
                this@SplashActivity,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            acSinglePermissions(Manifest.permission.READ_PHONE_STATE)
        } else {
            load()
        }
    }

    /**
     * This no-arg overload is distinct from Activity.startActivity(Intent). The null and isShowing
     * checks make each dismissal a no-op for dialogs that were never created or are already
     * closed.
     */
    fun startActivity() {
        if (permissionDialog != null && permissionDialog!!.isShowing) {
            permissionDialog?.dismiss()
        }
        if (selectPermissionDialog != null && selectPermissionDialog!!.isShowing) {
            selectPermissionDialog?.dismiss()
        }
        if (topPermissionDialog != null && topPermissionDialog!!.isShowing) {
            topPermissionDialog?.dismiss()
        }
        load()
    }

    /**
     * requestEach emits one Permission result per requested name, and the lambda parameter shadows
     * the String argument. Only the granted branch reads the IMEI and sends activation, while both
     * refusal branches go on to load without them. If rxPermissions is null, the safe call skips
     * the request and no navigation follows.
     */
    fun acSinglePermissions(permission: String) {
        rxPermissions?.requestEach(permission)
            ?.subscribe { permission ->
                when {
                    permission.granted -> {
                        // 用户已经同意该权限
                        getImei()
                    }

                    !permission.shouldShowRequestPermissionRationale -> {
                        // 用户拒绝了该权限，并选中『不再询问』
                        startActivity()
                    }

                    else -> {
                        startActivity()
                        Log.i("permissionDialog", "用户拒绝了该权限，没有选中『不再询问』")
                    }
                }
            }
    }

    /**
     * Cancel continues without the permission through startActivity(). The settings button sets
     * flagPermission before calling getAppDetailSettingIntent, so that the next onResume rechecks
     * through initP.
     */
    fun acDialog() {
        val builder = AlertDialog.Builder(this@SplashActivity)
        builder.setMessage("权限未开启，暂无法使用此功能")
            .setCancelable(false)
            .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    dialog.cancel()
                    startActivity()
                }
            })
            .setNegativeButton("前去设置", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    flagPermission = true
                    getAppDetailSettingIntent()
                }
            })
            .show()
        builder.create()
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag after initP means only the first resume after the settings button
        // rechecks the permission.
        if (flagPermission) {
            initP()
            flagPermission = false
        }
        Log.i("permissionDialog", "onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.i("permissionDialog", "onPause")
    }

    /**
     * Sends activation with an empty parameter map. The !! throws if App.instance or its result is
     * null, and success ignores the response body.
     */
    fun updateApp() {
        val map = mutableMapOf<String, String>()
        App.instance?.activation(map)!!
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<Any>>(this@SplashActivity) {
                override fun success(entity: BaseResponseEntity<Any>) {
                }

            })
    }

    /**
     * Reached when the permission is already held or the stored permissionState is true. On this
     * path no IMEI is read and no activation is sent, and load is called directly after the
     * dialogs are dismissed.
     */
    fun initAdSDK() {
        val config = InitConfig("YOUR_APPLOG_APP_ID", "douyin")
        config.setUriConfig(0)

        config.setLogger(ILogger { msg, tr ->
            Log.i("permissionDialog", "头条日志：$msg 错误信息：$tr")
        })
        config.isEnablePlay = true
        config.isAbEnable = true
        config.isAutoStart = true
        AppLog.init(this, config)
        if (permissionDialog != null && permissionDialog!!.isShowing) {
            permissionDialog?.dismiss()
        }
        if (selectPermissionDialog != null && selectPermissionDialog!!.isShowing) {
            selectPermissionDialog?.dismiss()
        }
        if (topPermissionDialog != null && topPermissionDialog!!.isShowing) {
            topPermissionDialog?.dismiss()
        }
        load()
    }

    /**
     * Routes exactly as load does, except that LoginActivity opens immediately instead of after
     * the two-second timer.
     */
    private fun adLoad() {
        if (id != "" && phone != "" && token != "") {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }
}
