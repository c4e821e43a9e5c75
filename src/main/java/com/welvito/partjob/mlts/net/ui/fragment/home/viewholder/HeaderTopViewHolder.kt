/*
 * Binds the home header to a user's account figures: today's amount, the total amount, an optional
 * dismissible notice, a looping icon animation and click handlers. init must run before any click,
 * because it stores the listener and context the handlers use. Tapping either amount calls
 * startWithdrawal, which opens the withdrawal screen with the remaining balance.
 */
package com.welvito.partjob.mlts.net.ui.fragment.home.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.welvito.partjob.mlts.R
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.WithdrawalActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.contract.IItemPopupListener
import com.welvito.partjob.mlts.net.ui.fragment.home.model.IndexBean
import com.welvito.partjob.mlts.net.utils.recycleview.BaseViewHolder
import com.welvito.partjob.mlts.net.wiget.SelectPicPopupWindow
import com.welvito.partjob.mlts.net.wiget.ZAnimation

class HeaderTopViewHolder(itemView: View, private var mContext: Context) : BaseViewHolder(itemView) {
    private val home_title_today_money: TextView? = itemView.findViewById(R.id.home_title_today_money)
    private val home_title_lj_money: TextView? = itemView.findViewById(R.id.home_title_lj_money)
    private val home_title_money_icon: ImageView? = itemView.findViewById(R.id.home_title_money_icon)
    private val home_title_make_money: RelativeLayout? = itemView.findViewById(R.id.home_title_make_money)
    private var home_title_font: TextView? = itemView.findViewById(R.id.home_title_font)
    private var home_title_x: TextView? = itemView.findViewById(R.id.home_title_x)
    private var menuWindow: SelectPicPopupWindow? = null
    private var lintent: IItemPopupListener? = null
    fun init(userAccount: IndexBean.UserAccount,context: Context, setOnItemListener: IItemPopupListener) {
        lintent = setOnItemListener
        mContext = context
        // Each bind starts a new ZAnimation that repeats without end, and startAnimation replaces
        // any animation the icon was already running.
        val animation  = ZAnimation()
        animation.repeatCount = Animation.INFINITE
        home_title_money_icon?.startAnimation(animation)
        home_title_today_money?.setText(userAccount.total)
        home_title_lj_money?.setText(userAccount.totalMoney)
        // Only the exact string "1" shows the notice. Any other value hides both the text and its
        // close button.
        if (userAccount.isShowNotice == "1") {
            home_title_font?.visibility = View.VISIBLE
            home_title_x?.visibility = View.VISIBLE
            home_title_font?.setText(userAccount.notice)
            // Selecting the text lets it scroll if the layout gives it marquee ellipsizing.
            home_title_font?.isSelected = true
        }else{
            home_title_font?.visibility = View.GONE
            home_title_x?.visibility = View.GONE
        }
        home_title_make_money?.setOnClickListener {
            lintent?.setOnItemListener()
        }
        home_title_lj_money?.setOnClickListener {
            // The balance is taken from this bind's account, so the withdrawal screen shows the
            // value from the last init rather than a live one.
            startWithdrawal(userAccount.surplusMoney)
        }
        home_title_today_money?.setOnClickListener {
            startWithdrawal(userAccount.surplusMoney)
        }
        // Closing hides the notice only until a later init with isShowNotice "1" shows it again.
        home_title_x?.setOnClickListener {
            home_title_font?.visibility = View.GONE
            home_title_x?.visibility = View.GONE
        }
    }

    /**
     * 点击余额后
     * 跳转提现页面
     */
    fun startWithdrawal(surplusMoney: String){
        // Uses the context from the latest init, or the constructor's context if init never ran.
        // The balance is passed under the "surplusMoney" extra key.
        val intent = Intent(mContext, WithdrawalActivity::class.java)
        intent.putExtra("surplusMoney",surplusMoney)
        mContext.startActivity(intent)
    }

}
