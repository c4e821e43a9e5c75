/*
 * Checks the income log, which groups credits by day. Two credits made today give one day row
 * totalling 3.50, with its two entries listed newest first. Eleven credits on eleven days fill a
 * first page of ten day rows, and a load-more adds the eleventh day.
 */
package com.welvito.partjob.mlts

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvito.partjob.mlts.net.ui.activity.task_log.TaskLogActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import java.time.LocalDate

class TaskLogTest : ServerTest() {
    @Test
    fun showsTodaysIncomeWithItsEntries() {
        val phone = "13800000231"
        loggedIn(phone)
        server.credit(phone, "2.5", "新人福利")
        // 2.5 + 1 = 3.50, the day total checked below.
        server.credit(phone, "1", "签到奖励")
        val activity = Robolectric.buildActivity(TaskLogActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.base_rv)
        waitFor("day rows") { rv.adapter!!.itemCount == 1 }
        // measure(0, 0) with a layout binds the day row so its views can be read.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val day = rv.findViewHolderForAdapterPosition(0)!!.itemView
        // LocalDate's toString is the ISO yyyy-MM-dd form, which the row must match.
        assertEquals(LocalDate.now().toString(), day.findViewById<TextView>(R.id.task_log_date).text.toString())
        assertEquals("赚了3.50元", day.findViewById<TextView>(R.id.task_log_total).text.toString())
        val entries = day.findViewById<RecyclerView>(R.id.task_log_rv)
        assertEquals(2, entries.adapter!!.itemCount)
        // The nested entry list needs its own layout pass before its rows have holders.
        entries.measure(0, 0); entries.layout(0, 0, 1080, 960)
        val newest = entries.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("签到奖励", newest.findViewById<TextView>(R.id.task_log_title).text.toString())
        assertEquals("+1.00元", newest.findViewById<TextView>(R.id.task_log_money).text.toString())
        // The server also kept both entries.
        assertEquals(2, server.ledger(phone).size)
    }

    @Test
    fun loadMoreFetchesTheEarlierDays() {
        val phone = "13800000232"
        loggedIn(phone)
        // Each credit goes on its own day, giving eleven day rows against a page of ten.
        for (day in 0..10) server.credit(phone, "1", "签到奖励", day)
        val activity = Robolectric.buildActivity(TaskLogActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.base_rv)
        waitFor("the first ten days") { rv.adapter!!.itemCount == 10 }
        activity.findViewById<SmartRefreshLayout>(R.id.base_sr).autoLoadMore()
        waitFor("the eleventh day") { rv.adapter!!.itemCount == 11 }
    }
}
