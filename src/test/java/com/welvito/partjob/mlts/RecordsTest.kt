/*
 * Checks two lists that load more pages through the refresh layout. The statement test makes 21
 * credits and expects a first page of 20 with the newest on top. One load-more adds the 21st entry
 * and a second adds nothing. The payment test makes one withdrawal of pay type 3 and 21 of pay
 * type 1. The WeChat fragment pages the type 1 records as 20 and then 21, and the Alipay tab shows
 * the single type 3 record.
 */
package com.welvito.partjob.mlts

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvito.partjob.mlts.net.ui.activity.account.AccountDetailsActivity
import com.welvito.partjob.mlts.net.ui.activity.payment_details.PaymentDetailsActivity
import com.welvito.partjob.mlts.net.ui.activity.payment_details.SpendingFragment
import com.welvito.partjob.mlts.net.ui.activity.payment_details.WeChatRPFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Jobs 17-18: the account statement and the payment records, both paged by nextPage. */
class RecordsTest : ServerTest() {
    /**
     * The !! fails the check at once if no adapter has been set yet.
     */
    private fun RecyclerView.count() = adapter!!.itemCount

    private fun RecyclerView.text(position: Int, id: Int): String {
        // An exact 1080x1920 measure and layout make the RecyclerView bind its rows; without this
        // pass findViewHolderForAdapterPosition returns null.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    @Test
    fun statementIsPagedByNextPage() {
        val phone = "13800000017"
        loggedIn(phone)
        // The credits are labelled 1 to 21, so the first page holds 21 down to 2 and one entry is
        // left for the second page.
        for (i in 1..21) server.credit(phone, "0.1", "奖励$i")
        val a = Robolectric.buildActivity(AccountDetailsActivity::class.java).setup().get()
        val rv = a.findViewById<RecyclerView>(R.id.base_rv)
        val sr = a.findViewById<SmartRefreshLayout>(R.id.base_sr)
        waitFor("first page") { rv.count() == 20 }
        assertEquals("奖励21", rv.text(0, R.id.item_payment_title))
        // A credit of 0.1 shows with a plus sign and two decimals.
        assertEquals("+0.10元", rv.text(0, R.id.item_payment_money))
        sr.autoLoadMore()
        // The wait also needs loading to have ended before the next load-more is asked for.
        waitFor("second page") { rv.count() == 21 && !sr.isLoading }
        sr.autoLoadMore()
        waitFor("last page") { !sr.isLoading }
        // The third load-more found no further page, so the count stays at 21.
        assertEquals(21, rv.count())
    }

    @Test
    fun paymentRecordsByPayType() {
        val phone = "13800000018"
        val token = loggedIn(phone)
        server.credit(phone, "100", "奖励")
        App.testInstance!!.bindAlipay(mapOf("alipay" to "pay@example.com", "alipay_confirm" to "pay@example.com", "name" to "张三")).blockingFirst()
        // One withdrawal has pay type 3 and 21 have pay type 1: 22 withdrawals of 0.3, or 6.6 out
        // of the credited 100.
        for (payType in listOf("1", "3") + List(20) { "1" })
            assertEquals(200, App.instance!!.doApplyWithdraw(token, mapOf("id" to "1", "money" to "0.3", "pay_type" to payType)).blockingFirst().code)
        val a = Robolectric.buildActivity(PaymentDetailsActivity::class.java).setup().get()
        val fragments = a.supportFragmentManager.fragments
        val wechat = fragments.filterIsInstance<WeChatRPFragment>().single().requireView()
        val rv = wechat.findViewById<RecyclerView>(R.id.base_rv)
        waitFor("first WeChat page") { rv.count() == 20 }
        assertEquals("微信提现", rv.text(0, R.id.item_payment_title))
        wechat.findViewById<SmartRefreshLayout>(R.id.base_sr).autoLoadMore()
        waitFor("second WeChat page") { rv.count() == 21 }
        // The Alipay tab moves the ViewPager to page 1.
        a.findViewById<View>(R.id.payment_tab_alipay).performClick()
        assertEquals(1, a.findViewById<ViewPager>(R.id.payment_vp).currentItem)
        val alipay = fragments.filterIsInstance<SpendingFragment>().single().requireView().findViewById<RecyclerView>(R.id.base_rv)
        waitFor("Alipay records") { alipay.count() == 1 }
        assertEquals("支付宝提现", alipay.text(0, R.id.item_payment_title))
        // Withdrawals show no plus sign, unlike the statement's "+0.10元".
        assertEquals("0.30元", alipay.text(0, R.id.item_payment_money))
    }
}
