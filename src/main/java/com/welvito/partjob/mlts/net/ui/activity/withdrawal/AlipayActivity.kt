/*
 * Lets the user bind a withdrawal Alipay account and real name, first loading any account already
 * on record. On start, getAlipay fills the form from the server and, when an account exists, hides
 * the confirmation row. The button handler reads that row's visibility to decide where the
 * confirmation value comes from, so the two methods share state through the layout. Valid input
 * opens a dialog, and only its save button calls bindAlipay, which finishes the screen on success.
 */
package com.welvito.partjob.mlts.net.ui.activity.withdrawal

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean.AlipayInfoBean
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.aliPaySelectDialog
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.wiget.DrawableTextView

class AlipayActivity : BaseActivity() {

    override fun provideContentViewId(): Int {
        return R.layout.activity_alipay
    }

    override fun initView() {
    }

    override fun initData() {
        getAlipay()
    }

    override fun initListener() {
        findViewById<DrawableTextView>(R.id.alipay_back).run {
            setOnClickListener {
                finish()
            }
        }

        // The checks run in a fixed order and stop at the first failure: account, confirmation,
        // name, then the match. For example, account "a", confirmation "b" and an empty name give
        // the name toast, not the mismatch toast.
        findViewById<TextView>(R.id.alipay_btn).setOnClickListener {
            val user = findViewById<EditText>(R.id.alipay_user).text.toString()

            if (user.isEmpty()) {
                showToast(this, "请输入支付宝账号")
                return@setOnClickListener
            }

            // A bound account hides the confirmation row, and then the account stands for itself.
            val userAgain = if (findViewById<LinearLayout>(R.id.alipay_user_ll).visibility == View.GONE) user
                    else findViewById<EditText>(R.id.alipay_user_again).text.toString()

            if (userAgain.isEmpty()) {
                showToast(this, "请在输入一次支付宝账号")
                return@setOnClickListener
            }

            val name = findViewById<EditText>(R.id.alipay_name).text.toString()

            if (name.isEmpty()) {
                showToast(this, "请在输入真实姓名")
                return@setOnClickListener
            }

            // When the row is hidden, userAgain is the same string as user, so this check can only
            // fail when both fields are visible.
            if (user != userAgain) {
                showToast(this, "输入的两次支付宝账号不同，请检查")
                return@setOnClickListener
            }

            // Nothing is sent until dialog_save is tapped; closing the dialog any other way leaves
            // the account unbound.
            val dialog = aliPaySelectDialog(this)
            dialog.findViewById<TextView>(R.id.dialog_save).setOnClickListener {
                dialog.dismiss()
                // userAgain equals user here, since the earlier check passed.
                bindAlipay(user, userAgain, name)
            }
        }

    }

    /**
     * Sends the three form values under the keys alipay, alipay_confirm and name. On success it
     * shows a toast and closes the activity; errors go straight to HttpObserver's own handling.
     */
    private fun bindAlipay(alipay: String, alipayConfirm: String, name: String) {
        val map = mutableMapOf<String, String>()
        map["alipay"] = alipay
        map["alipay_confirm"] = alipayConfirm
        map["name"] = name

        val homeApi = App.testInstance?.bindAlipay(map)

        applySchedulers(homeApi!!).subscribe(object : HttpObserver<BaseResponseEntity<String>>(this,true) {
            override fun success(t: BaseResponseEntity<String>) {
                showToast(this@AlipayActivity,"绑定成功")
                finish()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
            }
        })
    }

    /**
     * Requests the stored account with an empty parameter map.
     */
    private fun getAlipay() {
        val map = mutableMapOf<String, String>()

        val homeApi = App.testInstance?.getAlipay(map)

        applySchedulers(homeApi!!).subscribe(object : HttpObserver<BaseResponseEntity<AlipayInfoBean>>(this,true) {
            override fun success(t: BaseResponseEntity<AlipayInfoBean>) {
                // With null data the form stays empty and the confirmation row stays visible, so a
                // new account needs typing twice.
                t.data?.let {
                    findViewById<EditText>(R.id.alipay_user).setText(it.account)
                    // With the row hidden, the button handler takes alipay_user as its own
                    // confirmation.
                    findViewById<LinearLayout>(R.id.alipay_user_ll).visibility = View.GONE
                    findViewById<EditText>(R.id.alipay_name).setText(it.realName)
                }
            }

        })

    }

}
