/*
 * initData binds a three-column grid of amounts from the withdraw config, and onResume reloads the
 * bound Alipay account. The withdraw button checks that an amount is chosen and an account is
 * bound, and a confirm dialog then calls applyWithdraw. mPosition is reset to -1 whenever the rows
 * are refilled or SuccessActivity answers 101, so an old index does not carry over to new rows.
 * After a successful request the balance is reloaded and SuccessActivity opens; onActivityResult
 * handles its answer.
 */
package com.welvito.partjob.mlts.net.ui.activity.withdrawal

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.App
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.entity.UserInfoBean
import com.welvito.partjob.mlts.net.network.BaseResponseEntity
import com.welvito.partjob.mlts.net.network.HttpObserver
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean.AlipayInfoBean
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.bean.WithdrawConfigBean
import com.welvito.partjob.mlts.net.ui.activity.withdrawal_info.WithdrawalInfo
import com.welvito.partjob.mlts.net.ui.base.BaseActivity
import com.welvito.partjob.mlts.net.utils.aliPaySelectDialog
import com.welvito.partjob.mlts.net.utils.applySchedulers
import com.welvito.partjob.mlts.net.utils.showToast
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder

/**
 * 提现
 * Balance from the "surplusMoney" extra, amounts from the withdraw config, paid to the bound Alipay
 * account. SuccessActivity answers 102 (back: this screen closes with 102 too, so Me reloads the
 * balance) or 101 (stays here for another withdrawal).
 */
class WithdrawalActivity : BaseActivity() {
    // The adapter keeps this same list, so it is only cleared and refilled.
    private var data = ArrayList<WithdrawConfigBean.DataList>()
    /**
     * -1 means no amount is chosen; the withdraw button refuses any value outside 0 to data.size -
     * 1.
     */
    private var mPosition = -1
    // null until get-alipay answers with a bound account.
    private var alipay: AlipayInfoBean? = null
    private var withdrawal_rv: RecyclerView? = null

    override fun provideContentViewId(): Int {
        return R.layout.activity_withdrawal
    }

    override fun initView() {
        findViewById<TextView>(R.id.withdrawal_money).text = intent.getStringExtra("surplusMoney") ?: "0"
        withdrawal_rv = findViewById(R.id.withdrawal_rv)
    }

    override fun initData() {
        withdrawal_rv?.layoutManager = GridLayoutManager(this, 3)
        withdrawal_rv?.adapter = object : CommonAdapter<WithdrawConfigBean.DataList>(this, R.layout.item_withdrawal_money, data) {
            override fun convert(holder: ViewHolder?, t: WithdrawConfigBean.DataList?, position: Int) {
                // The amount is shown with 元 appended; for example, money "10" gives "10元".
                holder?.getView<TextView>(R.id.item_withdrawal_money)?.text = "${t?.money}元"
                holder?.getView<TextView>(R.id.item_withdrawal_note)?.text = t?.note
                // mPosition is the only selection state; every bind recomputes the colours from it.
                val selected = mPosition == position
                holder?.itemView?.setBackgroundColor(Color.parseColor(if (selected) "#FF9253" else "#F2F2F2"))
                holder?.getView<TextView>(R.id.item_withdrawal_money)?.setTextColor(if (selected) Color.WHITE else Color.BLACK)
                holder?.itemView?.setOnClickListener {
                    // position is the row's index at bind time; notifyDataSetChanged rebinds every
                    // row, so the old choice loses its highlight.
                    mPosition = position
                    notifyDataSetChanged()
                }
            }
        }
        getConfig()
    }

    /**
     * The bound account is read again each time the screen shows, so a binding made in
     * AlipayActivity is seen on return.
     */
    override fun onResume() {
        super.onResume()
        getAlipay()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.withdrawal_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.withdrawal_info).setOnClickListener {
            startActivity(Intent(this, WithdrawalInfo::class.java))
        }
        findViewById<View>(R.id.withdrawal_alipay).setOnClickListener {
            startActivity(Intent(this, AlipayActivity::class.java))
        }
        findViewById<TextView>(R.id.withdrawal_btn).setOnClickListener {
            // Both -1 (nothing chosen) and an index past the last row are refused before data is
            // indexed.
            if (mPosition < 0 || mPosition >= data.size) {
                showToast("请选择提现金额")
                return@setOnClickListener
            }
            val item = data[mPosition]
            // A local copy lets the null check smart-cast, because the mutable property could
            // change between the check and its use.
            val account = alipay
            if (account == null) {
                // Here the save button leads to binding, not to a withdrawal; after binding,
                // onResume reloads the account when this screen shows again.
                val dialog = aliPaySelectDialog("您还没有绑定支付宝账号，是否前去绑定？")
                dialog.findViewById<TextView>(R.id.dialog_save).setOnClickListener {
                    dialog.dismiss()
                    startActivity(Intent(this, AlipayActivity::class.java))
                }
                return@setOnClickListener
            }
            // Nothing is sent until the save button in this dialog is tapped.
            val dialog = aliPaySelectDialog("确定提现${item.money}元到支付宝账号${account.account}？")
            dialog.findViewById<TextView>(R.id.dialog_save).setOnClickListener {
                dialog.dismiss()
                applyWithdraw(item)
            }
        }
    }

    /**
     * requestCode is not checked, so any activity that returns 101 or 102 takes these branches;
     * other codes, including a cancelled return, change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            102 -> {
                setResult(102, Intent())
                finish()
            }
            101 -> {
                // Clears the choice so the next withdrawal needs a new tap; the rows themselves
                // are kept.
                mPosition = -1
                withdrawal_rv?.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun getConfig() {
        val map = mutableMapOf<String, String>()
        // The config is requested with an empty parameter map.
        App.testInstance?.withDrawListConfig(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<WithdrawConfigBean>>(this@WithdrawalActivity) {
                override fun success(t: BaseResponseEntity<WithdrawConfigBean>) {
                    data.clear()
                    data.addAll(t.data.dataList)
                    // The rows have changed, so the old index could now point at another amount;
                    // it is cleared before the grid redraws.
                    mPosition = -1
                    withdrawal_rv?.adapter?.notifyDataSetChanged()
                    findViewById<TextView>(R.id.withdrawal_alipay_name).text = t.data.alipayName
                    // isShow 1 shows the notice; any other value hides it.
                    findViewById<TextView>(R.id.withdrawal_notice).run {
                        text = t.data.noticeContent
                        visibility = if (t.data.isShow == 1) View.VISIBLE else View.GONE
                    }
                }
            })
    }

    private fun getAlipay() {
        val map = mutableMapOf<String, String>()
        App.testInstance?.getAlipay(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<AlipayInfoBean>>(this@WithdrawalActivity) {
                override fun success(t: BaseResponseEntity<AlipayInfoBean>) {
                    // A null data means no account is bound yet.
                    alipay = t.data
                    // Account and real name are joined with full-width brackets; for example,
                    // account A and name B give "A（B）".
                    findViewById<TextView>(R.id.withdrawal_alipay_account).text =
                        t.data?.let { "${it.account}（${it.realName}）" } ?: "未绑定，点击绑定"
                }
            })
    }

    /**
     * Sends the chosen config row; a refusal (e.g. too little balance) reaches HttpObserver's
     * onError, which shows the server's message.
     */
    private fun applyWithdraw(item: WithdrawConfigBean.DataList) {
        val map = mutableMapOf<String, String>()
        // id and money both come from the chosen config row, so the request names the same amount
        // the grid showed.
        map["id"] = item.id.toString()
        map["money"] = item.money
        // 3 = 支付宝
        map["pay_type"] = "3"
        // The saved token goes with the request, or an empty string when none is stored.
        val token = App.SP?.getString("token", "") ?: ""
        App.instance?.doApplyWithdraw(token, map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<List<String>>>(this@WithdrawalActivity, true) {
                override fun success(t: BaseResponseEntity<List<String>>) {
                    // The balance refresh runs while SuccessActivity opens; its answer updates
                    // this screen's text, which is seen on return with 101.
                    getUserInfo()
                    val intent = Intent(this@WithdrawalActivity, SuccessActivity::class.java)
                    intent.putExtra("money", item.money)
                    startActivityForResult(intent, 101)
                }
            })
    }

    // Reloads the balance after a withdrawal.
    private fun getUserInfo() {
        val map = mutableMapOf<String, String>()
        App.instance?.getUserInfo(map)!!.applySchedulers()
            .subscribe(object : HttpObserver<BaseResponseEntity<UserInfoBean>>(this@WithdrawalActivity) {
                override fun success(t: BaseResponseEntity<UserInfoBean>) {
                    // The server's surplusMoney replaces the value first taken from the Intent
                    // extra.
                    findViewById<TextView>(R.id.withdrawal_money).text = t.data.surplusMoney
                }
            })
    }
}
