/*
 * Follows a withdrawal from the Me tab's balance. It checks a 20 yuan pick on a balance of 10 that
 * leads to binding Alipay, where mismatched entries are refused. It then checks the refusal of
 * that 20 yuan withdrawal and a successful 5 yuan one to pay type 3, with the balance lowered. It
 * checks the history, the success page and the results passed back to Me, and finally a rebind to
 * another account. Started intents are kept and used to build the next activity, and results are
 * passed back by hand with receiveResult.
 */
package com.welvito.partjob.mlts

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.AlipayActivity
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.SuccessActivity
import com.welvito.partjob.mlts.net.ui.activity.withdrawal.WithdrawalActivity
import com.welvito.partjob.mlts.net.ui.activity.withdrawal_info.WithdrawalInfo
import com.welvito.partjob.mlts.net.ui.fragment.me.MeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal

/** Job 19: from Me's balance, bind Alipay, withdraw, the success page and the history. */
class WithdrawTest : ServerTest() {
    /**
     * An exact 1080x1920 measure and layout bind the rows so that the holder at position exists.
     */
    private fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Presses the save button of the newest dialog, so a confirm dialog must be showing when this
     * is called.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_save).performClick()

    @Test
    fun withdrawToAlipay() {
        val phone = "13800000019"
        loggedIn(phone)
        server.credit(phone, "10", "任务奖励")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_me).performClick()
        // Runs the tab switch so the MeFragment has been added before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val me = main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single().requireView()
        waitFor("balance") { me.findViewById<TextView>(R.id.me_balance).text.toString() == "10.00" }
        me.findViewById<View>(R.id.me_balance).performClick()
        // Started for a result; the intent is kept to pass the withdrawal page's result back at
        // the end.
        val started = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals("10.00", started.getStringExtra("surplusMoney"))

        // The controller is kept so the page can be paused and resumed after binding.
        val ctl = Robolectric.buildActivity(WithdrawalActivity::class.java, started).setup()
        val w = ctl.get()
        val rv = w.findViewById<RecyclerView>(R.id.withdrawal_rv)
        waitFor("amounts") { rv.adapter!!.itemCount == 6 }
        assertEquals("10.00", w.findViewById<TextView>(R.id.withdrawal_money).text.toString())
        assertEquals("20元", rv.row(4).findViewById<TextView>(R.id.item_withdrawal_money).text.toString())
        // Row 4 is the 20 yuan option, more than the balance of 10.
        rv.row(4).performClick()
        w.findViewById<View>(R.id.withdrawal_btn).performClick()
        confirm()
        // With no account bound yet, confirming the withdrawal leads to the Alipay binding page.
        val toAlipay = shadowOf(w).nextStartedActivity
        assertEquals(AlipayActivity::class.java.name, toAlipay.component!!.className)

        val alipay = Robolectric.buildActivity(AlipayActivity::class.java, toAlipay).setup().get()
        // The wait ends once the account lookup's dialog is no longer showing.
        waitFor("no account yet") { ShadowDialog.getLatestDialog()?.isShowing != true }
        alipay.findViewById<EditText>(R.id.alipay_user).setText("pay@example.com")
        // The second entry differs from the first on purpose, which gives the mismatch toast
        // below.
        alipay.findViewById<EditText>(R.id.alipay_user_again).setText("pay@example.org")
        alipay.findViewById<EditText>(R.id.alipay_name).setText("张三")
        alipay.findViewById<View>(R.id.alipay_btn).performClick()
        assertEquals("输入的两次支付宝账号不同，请检查", ShadowToast.getTextOfLatestToast())
        alipay.findViewById<EditText>(R.id.alipay_user_again).setText("pay@example.com")
        alipay.findViewById<View>(R.id.alipay_btn).performClick()
        confirm()
        waitFor("bound") { alipay.isFinishing }
        assertEquals("pay@example.com", server.user(phone).alipay)

        // The pause and resume are what lead to the newly bound account being shown.
        ctl.pause().resume()
        val account = w.findViewById<TextView>(R.id.withdrawal_alipay_account)
        waitFor("account shown") { account.text.toString() == "pay@example.com（张三）" }
        w.findViewById<View>(R.id.withdrawal_btn).performClick()
        confirm()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "余额不足，无法提现" }
        // A refused withdrawal leaves no record on the server.
        assertTrue(server.withdrawals(phone).isEmpty())

        // Row 2 is the 5 yuan option: 10.00 − 5.00 leaves the 5.00 checked below.
        rv.row(2).performClick()
        w.findViewById<View>(R.id.withdrawal_btn).performClick()
        confirm()
        // the Alipay bind stays logged too: wait for the success page itself
        waitFor("success page") {
            shadowOf(w).peekNextStartedActivityForResult()?.intent?.component?.className == SuccessActivity::class.java.name
        }
        val success = shadowOf(w).nextStartedActivityForResult.intent
        assertEquals(BigDecimal("5.00"), server.user(phone).balance)
        val record = server.withdrawals(phone).single()
        // The Alipay withdrawal is recorded with pay type 3.
        assertEquals(3, record.payType())
        assertEquals(BigDecimal("5.00"), record.money())
        waitFor("balance lowered") { w.findViewById<TextView>(R.id.withdrawal_money).text.toString() == "5.00" }

        w.findViewById<View>(R.id.withdrawal_info).performClick()
        val history = Robolectric.buildActivity(WithdrawalInfo::class.java, shadowOf(w).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.withdrawal_info_rv)
        waitFor("history") { list.adapter!!.itemCount == 1 }
        assertEquals("5.00元", list.row(0).findViewById<TextView>(R.id.item_reward_money).text.toString())

        val s = Robolectric.buildActivity(SuccessActivity::class.java, success).setup().get()
        // The success page shows the amount without decimals.
        assertEquals("5", s.findViewById<TextView>(R.id.success_money).text.toString())
        s.findViewById<View>(R.id.success_back).performClick()
        // The success page's result goes to the withdrawal page, which then finishes, and its own
        // result goes to main, which reloads the Me balance.
        shadowOf(w).receiveResult(success, shadowOf(s).resultCode, shadowOf(s).resultIntent)
        assertTrue(w.isFinishing)
        shadowOf(main).receiveResult(started, shadowOf(w).resultCode, shadowOf(w).resultIntent)
        waitFor("Me reloaded") { me.findViewById<TextView>(R.id.me_balance).text.toString() == "5.00" }

        // The bound account is changed: its confirmation row is hidden now.
        val rebind = Robolectric.buildActivity(AlipayActivity::class.java, toAlipay).setup().get()
        waitFor("bound account") { rebind.findViewById<EditText>(R.id.alipay_user).text.toString() == "pay@example.com" }
        // Only the account field is changed, because the confirmation field is hidden for a bound
        // account.
        rebind.findViewById<EditText>(R.id.alipay_user).setText("pay2@example.com")
        rebind.findViewById<View>(R.id.alipay_btn).performClick()
        confirm()
        waitFor("rebound") { rebind.isFinishing }
        assertEquals("pay2@example.com", server.user(phone).alipay)
    }
}
