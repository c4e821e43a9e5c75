/*
 * Runs the "me" account tab. initData fills the header from shared preferences, and getUserInfos
 * then fetches the server profile. That fetch updates the balance, total and inviter views and
 * writes the invite fields back to preferences. Click handlers read the state those two steps
 * leave in phone, id, surplusMoney and isInvite. They open the withdrawal, detail, settings,
 * register and web screens, and withdrawal is started for result 102. The invite dialog sends a
 * code through invite, which refreshes the profile again on success, so a new isInvite value
 * reaches the next tap.
 */
package com.welvito.partjob.mlts.net.ui.fragment.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.duoyou.task.openapi.DyAdApi
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.about.AboutActivity
import com.welvito.partjob.mlts.net.ui.activity.account.AccountDetailsActivity
import com.welvito.partjob.mlts.net.ui.activity.payment_details.PaymentDetailsActivity
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.WithdrawalActivity
import com.welvito.partjob.mlts.net.ui.base.BaseFragment
import com.welvito.partjob.mlts.net.ui.fragment.me.task.register.RegisterActivity
import com.welvito.partjob.mlts.net.utils.Logger
import com.welvito.partjob.mlts.net.utils.activiteInputDialog
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.setCenterCrop
import com.welvito.partjob.mlts.net.utils.showToast
import com.welvito.partjob.mlts.net.wiget.DrawableTextView

class MeFragment : BaseFragment() {
    /**
     * Bound in initView and null until then, so the safe calls in the listeners and in the success
     * callback do nothing if the view is missing.
     */
    private var me_total: TextView? = null
    private var me_balance: TextView? = null
    private var me_teacher: DrawableTextView? = null
    /**
     * Empty means no phone is bound. It is assigned only in initData, so a binding made in
     * RegisterActivity shows here only after initData runs again.
     */
    private var phone: String = ""
    /**
     * Shown balance, kept as the server string. It stays "0" until the first successful
     * getUserInfos and is handed to WithdrawalActivity under the extra "surplusMoney".
     */
    private var surplusMoney: String = "0"
    /**
     * User id from preferences, shown in the header and passed to the DyAdApi SDK when me_rp is
     * tapped.
     */
    private var id: String = "0"
    /**
     * Server flag copied in getUserInfos. Any value other than "0" lets the activation dialog
     * open, and "0" shows a "past validity period" toast instead.
     */
    var isInvite: String = "0"
    override fun isOpenDelete(): Boolean {
        // Sets the parent flag to true each time the base class asks, then keeps the base answer.
        super.setParentFlag(true)
        return super.isOpenDelete()
    }

    override fun initView(rootView: View) {
        me_total = rootView.findViewById(R.id.me_total)
        me_balance = rootView.findViewById(R.id.me_balance)
        me_teacher = rootView.findViewById(R.id.me_teacher)
    }


    override fun initData() {
        // 微信
        val headimgurl =
            App.SP?.getString("headimgurl", "")
        // Falls back to "service-01" when preferences have no customer-service WeChat id. The
        // label then reads "微信号：service-01", and the long-press copy reuses that label.
        val wechatCustomer =
            App.SP?.getString("wechatCustomer", "service-01")
        val wx = requireView().findViewById<DrawableTextView>(R.id.me_wx)
        wx.text = "微信号：$wechatCustomer"
        if (activity != null) {
            // Loads the stored avatar URL into the header icon, skipped when the fragment is
            // detached from its activity.
            setCenterCrop(activity!!, "$headimgurl", requireView().findViewById<ImageView>(R.id.me_title_icon), 50f)
        }

        phone = App.SP?.getString("phone", "")!!
        val me_phone = requireView().findViewById<DrawableTextView>(R.id.me_phone)
        me_phone.text = phone
        requireView().findViewById<TextView>(R.id.me_title_user).text =
            App.SP?.getString("nickname", "小明")!!
        // The header shows this as, for example, "ID:1024". The same value feeds the me_rp SDK
        // call.
        id = App.SP?.getString("id", "")!!
        requireView().findViewById<TextView>(R.id.me_title_id).text = "ID:" + id
        // Header text comes from local preferences first, and this request then replaces the
        // balance, total and inviter figures with server values.
        getUserInfos()

    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Refreshes only when the fragment becomes shown again, for example on switching back to
        // this tab, so balances stay current without a new view.
        if (hidden || !isVisible) {
            Logger.e("fragment", "onHiddenChanged隐藏")
        } else {
            getUserInfos()
            Logger.e("fragment", "onHiddenChanged显示")
        }
        super.onHiddenChanged(hidden)
    }


    override fun initListener() {
        me_balance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, WithdrawalActivity::class.java)
                intent.putExtra("surplusMoney", surplusMoney.toString())
                // For a result, so that MainActivity reloads this tab when the withdrawal answers 102.
                activity?.startActivityForResult(intent, 102)
            }

        })
        // Balance, total and the withdrawal button all open the same screen with request code 102
        // and the current surplusMoney.
        me_total?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, WithdrawalActivity::class.java)
                intent.putExtra("surplusMoney", surplusMoney.toString())
                activity?.startActivityForResult(intent, 102)
            }

        })
        requireView().findViewById<DrawableTextView>(R.id.me_record)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (activity != null) {
                        activity?.startActivity(
                            Intent(
                                activity,
                                AccountDetailsActivity::class.java
                            )
                        )
                    }
                }
            })
        requireView().findViewById<TextView>(R.id.me_withdrawal)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(mContext, WithdrawalActivity::class.java)
                    intent.putExtra("surplusMoney", surplusMoney.toString())
                    activity?.startActivityForResult(intent, 102)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_activate)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The check uses the isInvite string from the last profile fetch, so it
                    // reflects the server only after getUserInfos has succeeded once.
                    if (isInvite != "0") {
                        val dialog = mContext?.let { activiteInputDialog(it) }
                        // Holds the field's Editable, which is read again with toString when Save
                        // is tapped, so it carries what the user typed by then.
                        val input = dialog?.findViewById<EditText>(R.id.dialog_input)?.text
                        dialog?.findViewById<TextView>(R.id.dialog_save)?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                // An empty code is ignored and the dialog stays open. Any
                                // non-empty text is sent and the dialog is dismissed without
                                // waiting for the reply.
                                if (input.toString().isEmpty()){
                                    return
                                }
                                invite(input.toString())
                               dialog?.dismiss()
                            }
                        })
                    }else{
                        mContext?.let { showToast(it,"超过有效期") }
                    }

                }
            })
        requireView().findViewById<DrawableTextView>(R.id.me_jl)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (activity != null) {
                        activity?.startActivity(
                            Intent(
                                activity,
                                PaymentDetailsActivity::class.java
                            )
                        )
                    }
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_zhmx)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (activity != null) {
                        activity?.startActivity(
                            Intent(
                                activity,
                                AccountDetailsActivity::class.java
                            )
                        )
                    }
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_setting)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (activity != null) {
                        activity?.startActivity(
                            Intent(
                                activity,
                                AboutActivity::class.java
                            )
                        )

                    }
                }
            })

        requireView().findViewById<LinearLayout>(R.id.me_rp)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Hands the context and the id read in initData to the DyAdApi SDK's jumpMine.
                    DyAdApi.getDyAdApi().jumpMine(context, id)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_mobile)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //绑定手机号
                    if (phone=="") {
                        // An empty phone opens RegisterActivity, and otherwise a toast reports
                        // that the phone is already bound.
                        if (activity != null) {
                            activity?.startActivity(
                                Intent(
                                    activity,
                                    RegisterActivity::class.java
                                )
                            )
                        }
                    }else{
                        mContext?.let { showToast(it,"手机号已绑定") }
                    }
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_kf)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // BaseWebActivity reads the page title and address from the extras "title" and
                    // "url".
                    val intent = Intent(activity, BaseWebActivity::class.java)
                    intent.putExtra("title", "专属客服")//标题
                    //客服地址
                    intent.putExtra(
                        "url",
                        "https://help.example/help/list"
                    )
                    activity?.startActivity(intent)
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_message)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_wechat)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A short tap only explains that a long press copies the id.
                    mContext?.let { showToast(it,"长按即可保存客服微信号") }
                }
            })
        requireView().findViewById<LinearLayout>(R.id.me_wechat)
            .setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    val clipboardManager =
                        mContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val wx = requireView().findViewById<DrawableTextView>(R.id.me_wx)
                    // Copies the whole label text, prefix included, so the clipboard gets for
                    // example "微信号：service-01" rather than the bare id.
                    clipboardManager.text = wx.text.toString()
                    mContext?.let { showToast(it,"复制成功") }
                    // Returning true consumes the long press, so the short-tap toast does not also
                    // fire.
                    return true
                }

            })
    }

    fun getUserInfos() {
        val params = mutableMapOf<String, String>()
        // Sends an empty parameter map, so the request names the user only through whatever the
        // App layer adds.
        App.instance!!.getUserInfo(params)
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<UserInfoBean>>(
                mContext!!
            ) {
                override fun success(data: BaseResponseEntity<UserInfoBean>) {
                    me_balance?.text = data.data!!.surplusMoney
                    surplusMoney = data.data!!.surplusMoney
                    me_total?.text = data.data!!.totalMoney
                    me_teacher?.text =
                        if (data.data!!.inviteUserId != "false" && data.data!!.inviteUserId != "") "ID：${data.data!!.inviteUserId}" else "ID：0"
                    // Stored so the me_activate click can decide between opening the code dialog
                    // and showing the expiry toast.
                    isInvite = data.data!!.isInvite
                    App.EDIT?.putString("inviteCode", data.data!!.inviteCode)
                    App.EDIT?.putString("shareUrl", data.data!!.shareUrl)
                    App.EDIT?.putString("inviteUserId", data.data!!.inviteUserId)
                    App.EDIT?.putString("isInvite", data.data!!.isInvite)
                    // commit writes the four invite fields synchronously, so other screens reading
                    // these keys afterwards see the new values.
                    App.EDIT?.commit()
                }

            })

    }
    /**
     * Posts the entered code under "inviteCode".
     */
    fun invite(code:String){
        val params = mutableMapOf<String, String>()
        params.put("inviteCode",code)
        App.instance!!.invite(params)
            .applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<Any>>(
                mContext!!,false
            ) {
                override fun success(data: BaseResponseEntity<Any>) {
                    mContext?.let { showToast(it,"激活邀请码成功") }
                    // Refetches the profile so that isInvite, the inviter id and the stored invite
                    // fields reflect the activated code.
                    getUserInfos()
                }

                override fun onError(e: Throwable) {
                    // Errors go only to HttpObserver's default handling, with no extra action
                    // here.
                    super.onError(e)
                }

            })
    }

    override fun provideContentViewId(): Int = R.layout.fragment_me
}
