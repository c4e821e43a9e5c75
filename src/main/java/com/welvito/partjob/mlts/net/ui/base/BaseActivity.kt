/*
 * Base for activities. onCreate runs a fixed setup order that subclasses plug into through
 * abstract and open hooks. The permission helpers use RxPermissions to request storage or phone
 * permissions. When a permission is denied with no further prompting, they show a dialog that can
 * open the app's system settings page. The open field keeps judge from showing that dialog twice
 * until multiPermissions resets it. onResume and onPause report to AppLog.
 */
package com.welvito.partjob.mlts.net.ui.base

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bytedance.applog.AppLog
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.utils.permissionDialog
import com.welvito.partjob.mlts.net.utils.showToast
import com.tbruyelle.rxpermissions2.RxPermissions

abstract class BaseActivity : AppCompatActivity() {
    var context: Context? = null

    var rxPermissions: RxPermissions? = null

    open var permissionFlag = false

    /**
     * Dialog guard: 1 means the settings dialog may still be shown; Dialog sets it to 2 and
     * multiPermissions sets it back to 1.
     */
    var open: Int = 1
    open fun init() {

    }

    abstract fun provideContentViewId() :Int

    abstract fun initView()

    abstract fun initData()

    open fun initListener(){

    }

    ///////////////////////////////////////请求权限////////////////////////////////////////////

    open fun initPermission(): Boolean{
        var up = false
        //判断是否有读写手机存储的权限（单个权限的请求申请）
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.i("permissionDialog", "判断权限")
            val text = getString(R.string.sd_permission)
            val dialog = permissionDialog(this, text)
            val rel: LinearLayout = dialog.findViewById(R.id.popup_go)
            //当没获取权限时点击跳转
            rel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    //单个权限请求申请
                    if (singlePermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        up = true
                        dialog.dismiss()
                    } else {
                        up = false
                        dialog.dismiss()
                    }
                }
            })
            val btnClose: ImageView = dialog.findViewById(R.id.popup_close)
            //点击弹框关闭按钮关闭弹框
            btnClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    up = false
                    dialog.dismiss()
                }
            })
        } else {
            up = true
        }
        return up
    }

    /**
     * 单个权限的请求申请方法
     */
    open fun singlePermissions(permission: String): Boolean{
        var up = false
        rxPermissions?.requestEach(permission)
            ?.subscribe{
                val permissionFlag = it.granted
                if (permissionFlag) {
                    this.permissionFlag = true
                    up = true
                }else if(it.shouldShowRequestPermissionRationale == it.granted){
                    Dialog()
                    this.permissionFlag = false
                    up = false
                }else{
                    this.permissionFlag = false
                    // A plain denial shows a toast with the permission name, using the context set
                    // in onCreate.
                    context?.let{ str-> showToast(str, it.name)  }
                    up = false
                }
            }
        return up
    }

    /**
     * 多个权限的请求申请方法
     */
    open fun multiPermissions(): Boolean{
        // Resetting open lets the settings dialog appear again in this round; a plain denial below
        // calls this method again, which requests all three permissions anew.
        open = 1
        var up = false
        // requestEach emits one result per permission, so the branches below run once for each of
        // the three permissions.
        rxPermissions?.requestEach(Manifest.permission.READ_PHONE_STATE
            ,Manifest.permission.READ_EXTERNAL_STORAGE
            ,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ?.subscribe{

                if (it.granted) {
                    // 用户已经同意该权限
                    up = true
                    System.out.println("同意了" + it.name)
                }else if(it.shouldShowRequestPermissionRationale == it.granted){
                    // 用户拒绝了该权限，并且选中『不再询问』
                    judge()
                    up = false
                }else{
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again），再次调用multiPermissions方法弹出申请框
                    multiPermissions()
                }
            }
        return up
    }

    // 提示框尚未弹出时才弹出
    private fun judge() {
        // Skips the dialog when one is already up, for example when two permissions in the same
        // round are both denied with never ask again.
        if (open == 1) {
            Dialog()
        }
    }

    private fun Dialog() {
        // Marks the dialog as shown before building it, so judge skips later calls.
        open = 2
        val builder = AlertDialog.Builder(this)
        builder.setMessage("权限未开启，暂无法使用此功能")
            .setCancelable(false)
            .setPositiveButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    dialog.cancel()
                }
            })
            .setNegativeButton("前去设置", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, id: Int) {
                    getAppDetailSettingIntent()
                }
            })
        builder.show()
        val alert = builder.create()
    }
    /**
     * 当APP的权限被关闭之后, 返回跳转到APP设置界面
     */
    fun getAppDetailSettingIntent() {
        val mIntent = Intent()
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Above API 16, the standard app details screen is opened with this package's URI; at 16
        // or below, the older settings component is started with the package name as an extra.
        // Together the two conditions cover every SDK level.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            mIntent.data = Uri.fromParts("package", packageName, null)
        } else if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mIntent.action = Intent.ACTION_VIEW
            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
            mIntent.putExtra("com.android.settings.ApplicationPkgName", packageName)
        }
        startActivity(mIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init runs before setContentView, so views are not inflated there yet; initView, initData
        // and initListener run last, after rxPermissions and context are set, so they can use
        // both.
        init()
        setContentView(provideContentViewId())
        // Hook for subclasses to restore fragments from the saved bundle, which is null on a first
        // start.
        fragmentSavedInstanceState(savedInstanceState)
        rxPermissions = RxPermissions(this)
        context = this
        initView()
        initData()
        initListener()
    }
   open fun fragmentSavedInstanceState(savedInstanceState: Bundle?){

    }

    open var ma: Boolean = true

    override fun onResume() {
        super.onResume()
        AppLog.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        AppLog.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

open fun getVersion(){

}
    open fun consent(): Boolean{
        return true
    }
}
