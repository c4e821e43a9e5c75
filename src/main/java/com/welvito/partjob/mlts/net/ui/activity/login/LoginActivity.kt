/*
 * Runs a phone-number login screen: the user must first accept the agreements, either with the
 * checkbox or through a confirm dialog, before the login button sends phone, verification code and
 * invite code to LoginPresenter. The presenter answers through the ILoginContract.View callbacks
 * login and getUserInfo, which write the user fields into App.EDIT and leave the screen. The
 * fields type and flag are shared by the click handlers and the countdown timer: type records
 * whether the agreements were accepted, and flag allows only one code request per countdown.
 */
package com.welvito.partjob.mlts.net.ui.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.applog.GameReportHelper
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.contract.ILoginContract
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.model.bean.LoginBean
import com.welvito.partjob.mlts.net.ui.activity.login.mvp.presenter.LoginPresenter
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.SystemUtil
import com.welvito.partjob.mlts.net.utils.isMobileNO
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.utils.selectLoginDialog
import com.welvito.partjob.mlts.net.wiget.DrawableTextView

class LoginActivity :BaseActivity(), ILoginContract.View {


    private var id_2 = ""
    /**
     * Filled only by getImei and stored under "imei".
     */
    private var imei = ""
    private var code: String? = null
    var cb: ImageView? = null
    var mPresenter: LoginPresenter? = null
    var loginTs: DrawableTextView? = null
    /**
     * 0 means the agreements are not accepted yet, so the login button shows the dialog instead of
     * submitting; 1 means accepted.
     */
    var type: Int = 0
    private var gender: String = "0"
    /**
     * True while a verification code may be requested; cleared when a request is sent and restored
     * only in the timer's onFinish.
     */
    private var flag=true
    /**
     * Stores the returned profile and commits synchronously, then either just closes this screen
     * when gender is "0" or opens MainActivity first.
     */
    override fun getUserInfo(responseEntity: BaseResponseEntity<UserInfoBean>) {
        App.EDIT?.putString("inviteUserId", responseEntity.data.inviteUserId)
        App.EDIT?.putString("isInvite", responseEntity.data.isInvite)
        App.EDIT?.putString("inviteCode", responseEntity.data.inviteCode)
        App.EDIT?.putString("shareUrl", responseEntity.data.shareUrl)
        App.EDIT?.putString("download", responseEntity.data.download)
        App.EDIT?.putString("phone", responseEntity.data.phone)
        App.EDIT?.putString("teacherId", responseEntity.data.teacherId)
        App.EDIT?.commit()
        if (gender == "0") {
            finish()
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun getCode(responseEntity: BaseResponseEntity<MutableList<String>>) {}

    /**
     * Reports a "phone" register event, then stores the token and user fields. commit writes them
     * before MainActivity starts, so they are already saved when the next screen opens.
     */
    override fun login(responseEntity: BaseResponseEntity<LoginBean>) {
        GameReportHelper.onEventRegister("phone",true)
        App.EDIT?.putString("inviteUserId", responseEntity.data.userInfo.inviteUserId)
        App.EDIT?.putString("isInvite", responseEntity.data.userInfo.isInvite)
        App.EDIT?.putString("inviteCode", responseEntity.data.userInfo.inviteCode)
        App.EDIT?.putString("token", responseEntity.data.token)
        App.EDIT?.putString("id", responseEntity.data.userInfo.id)
        App.EDIT?.putString("phone", responseEntity.data.userInfo.phone)
        App.EDIT?.putString("nickname", responseEntity.data.userInfo.nickname)
        App.EDIT?.putString("headimgurl", responseEntity.data.userInfo.headimgurl)
        App.EDIT?.putString("inviteCode", responseEntity.data.userInfo.inviteCode)
        App.EDIT?.commit()
        startActivity(Intent(this,MainActivity::class.java))
        finish()
    }

    override fun initView() {
        ma = false
        mPresenter = LoginPresenter()
        // The activity is passed as both the context and the view that receives the presenter's
        // callbacks.
        mPresenter?.initView(this, this)
        findViewById<ImageView>(R.id.login_cb).isSelected = false
    }
    /**
     * Opens the privacy agreement page in BaseWebActivity, with its title and URL passed as
     * extras.
     */
    private fun startAc() {
        val intent = Intent(this,BaseWebActivity::class.java)
        intent.putExtra("title","用户隐私协议")
        intent.putExtra("url","https://dapi.example/site/secrecy?id=38")
        startActivity(intent)
    }
    override fun provideContentViewId(): Int = R.layout.activity_login
    override fun fragmentSavedInstanceState(savedInstanceState: Bundle?) {
        super.fragmentSavedInstanceState(savedInstanceState)
        loginTs = findViewById(R.id.login_ts)
        cb = findViewById(R.id.login_cb)
    }

    override fun initData() {
        findViewById<LinearLayout>(R.id.login).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Before acceptance, a tap only shows the dialog. Confirming with dialog_save
                // marks the checkbox, hides the hint and sets type to 1, but does not log in, so
                // the user must tap login again.
                if (type==0){
                    val  dialog = selectLoginDialog(this@LoginActivity)
                    dialog?.findViewById<TextView>(R.id.dialog_save)?.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            loginTs?.visibility = View.INVISIBLE
                            cb?.isSelected = true
                            type=1
                            dialog.dismiss()
                        }
                    })
                }else{
                    var phone = findViewById<EditText>(R.id.login_phone).text.toString()
                    var code = findViewById<EditText>(R.id.login_code).text.toString()
                    var edit = findViewById<EditText>(R.id.login_yqm).text.toString()
                    // Checks run in order: empty phone, invalid phone, then empty code, each with
                    // its own toast. Only when all pass is login called, with the invite code
                    // passed even if it is empty.
                    if (phone.isNotEmpty()){
                        if (!isMobileNO(this@LoginActivity,phone)){
                            showToast(this@LoginActivity,"请输入正确的手机号")
                        }else{
                            if (code.isEmpty()){
                                showToast(this@LoginActivity,"请输入验证码")
                            }else{
                                mPresenter?.login(phone,code,edit)
                            }
                        }
                    }else{
                        showToast(this@LoginActivity,"请输入正确的手机号")
                    }
                }
            }
        })
        // A valid phone always starts the countdown, but getCode is sent only while flag is true.
        // Repeated taps during a countdown therefore send no further requests.
        findViewById<TextView>(R.id.login_btn_code).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var phone = findViewById<EditText>(R.id.login_phone).text.toString()
                if (!isMobileNO(this@LoginActivity,phone)){
                    showToast(this@LoginActivity,"请输入正确的手机号")
                }else{
                    countDownTimer.start()
                    if (flag){
                        mPresenter?.getCode(phone)
                        flag=false
                    }
                }
            }
        })

    }
    @SuppressLint("MissingPermission")
    fun getImei() {
        // The IMEI is read only on API 28 (P) and lower. If the first method returns an empty
        // string, the second method is used, and the result is committed to preferences.
        if (android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.P){
            imei = SystemUtil.getIMEI(this)
            if (imei.isEmpty()){
                imei = SystemUtil.getIMEITwo(this)
            }
            App.EDIT?.putString("imei",imei)!!.commit()
        }
    }

    override fun initListener() {
        // Toggles the checkbox and keeps type and the hint in step with it: selected hides the
        // hint and sets type to 1, unselected shows it and sets type to 0.
        findViewById<ImageView>(R.id.login_cb).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<ImageView>(R.id.login_cb).isSelected = !findViewById<ImageView>(R.id.login_cb).isSelected
                if (findViewById<ImageView>(R.id.login_cb).isSelected){
                    findViewById<DrawableTextView>(R.id.login_ts).visibility = View.INVISIBLE
                    type=1
                }else{
                    findViewById<DrawableTextView>(R.id.login_ts).visibility = View.VISIBLE
                    type=0
                }
            }
        })

        // Opens the service agreement page in BaseWebActivity, with its title and URL passed as
        // extras.
        findViewById<TextView>(R.id.login_user_agreement ).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@LoginActivity, BaseWebActivity::class.java)
                intent.putExtra("title","用户服务协议")
                intent.putExtra("url","https://dapi.example/site/service?id=39")
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.login_user_privacy ).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
               startAc()
            }
        })
    }


    /**
     * Runs for 60050 ms with a tick every 1000 ms. The label shows millisUntilFinished/1000 minus
     * 1, so a tick with 60050 ms left shows 60 - 1 = 59. onFinish sets flag back to true and
     * restores the original label.
     */
    var countDownTimer: CountDownTimer = object : CountDownTimer(60050, 1000) {//参数依次为总时长,和计时的时间间隔
        override fun onFinish() {
            flag=true
            findViewById<TextView>(R.id.login_btn_code).text = "获取验证码"
        }
        override fun onTick(millisUntilFinished: Long) {
            flag = false
            findViewById<TextView>(R.id.login_btn_code).text = "再次获取(${millisUntilFinished/1000-1})"//millisUntilFinished是剩余的时间
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops later onTick or onFinish calls from updating the label of a destroyed
        // activity.
        countDownTimer.cancel()
    }
}
