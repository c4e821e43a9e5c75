/*
 * Binds a phone number to the account by SMS verification code. Typing in the mobile field keeps
 * isMobile current, and both buttons check that flag. The code button requests an SMS and starts a
 * 60-second countdown, and the flag field blocks new requests while it runs. The submit button
 * checks that a code was entered, then calls bindPhone. On success the screen returns the phone to
 * its caller and stores it in preferences.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me.task.register

import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.isMobileNO
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.wiget.DrawableTextView

class RegisterActivity : BaseActivity() {

    /**
     * Recomputed by isMobileNO on every edit of the mobile field, so it always reflects the
     * current text.
     */
    var isMobile = false
    /**
     * True while a new code may be requested; countDownTimer clears it on each tick and sets it
     * again in onFinish.
     */
    var flag = true
    var id: String = ""

    override fun initData() {
        // App.SP must be initialised before this runs, because the !! throws if getString yields
        // null.
        id = App.SP?.getString("id", "")!!
    }

    override fun provideContentViewId(): Int {
        return R.layout.activity_register
    }

    override fun initView() {

    }

    override fun initListener() {
        findViewById<DrawableTextView>(R.id.registered_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.registered_login).setOnClickListener {
            if (!isMobile) {
                showToast(this, "请输入正确的手机号")
                return@setOnClickListener
            }
            val mobile = findViewById<EditText>(R.id.registered_mobile).text.toString()
            val code = findViewById<EditText>(R.id.registered_code).text.toString()
            if (code.isEmpty()) {
                showToast(this, "验证码不能为空")
                return@setOnClickListener
            }
            bindPhone(mobile, code)
        }

        findViewById<TextView>(R.id.registered_to_code).setOnClickListener {
            if (isMobile){
                // While the countdown runs, flag is false, so a second tap sends no request and
                // does not restart the timer.
                if (flag) {
                    getBindPhoneCode(findViewById<EditText>(R.id.registered_mobile).text.toString())
                    countDownTimer.start()
                }
            }else{
                showToast(this,"请输入正确的手机号")
            }
        }

        findViewById<EditText>(R.id.registered_mobile).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isMobile = isMobileNO(this@RegisterActivity,s.toString())
            }
        })
    }


    private fun getBindPhoneCode(phone: String){
        val map = mutableMapOf<String,String>()
        map["phone"] = phone
        App.instance?.getBindPhoneCode(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<String>>(this) {
                override fun success(t: BaseResponseEntity<String>) {
                    showToast(this@RegisterActivity,"短信验证码已发送")
                }
            })
    }

    private fun bindPhone(phone:String,code:String){
        val map = mutableMapOf<String,String>()
        map["phone"] = phone
        map["code"] = code
        App.instance?.bindPhone(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this) {
                override fun success(t: BaseResponseEntity<List<String>>) {
                    val intent = Intent()
                    intent.putExtra("phone", phone)
                    // Result code 101, with the phone as an extra, tells the launching screen that
                    // binding succeeded; the phone is also saved under "phone" in shared
                    // preferences.
                    setResult(101, intent)
                    App.EDIT?.putString("phone", phone)?.commit()
                    finish()
                }
            })
    }

    /**
     * The extra 50 ms makes the first label read 59 rather than 58: about 60050 / 1000 = 60, and
     * 60 - 1 = 59. The view is looked up at each tick, not when this object is built.
     */
    private var countDownTimer: CountDownTimer = object : CountDownTimer(60 * 1000 + 50, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            flag = false
            val registeredToCode = findViewById<TextView>(R.id.registered_to_code)
            registeredToCode.text = (millisUntilFinished.toInt() / 1000 - 1).toString() + "秒"
        }

        override fun onFinish() {
            flag = true
            val registeredToCode = findViewById<TextView>(R.id.registered_to_code)
            registeredToCode.text = "再次获取验证码"
        }
    }

    override fun onDestroy() {
        // Cancelling keeps onTick and onFinish from touching views after the activity is gone.
        countDownTimer.cancel()
        super.onDestroy()
    }

}
