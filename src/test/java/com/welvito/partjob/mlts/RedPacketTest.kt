/*
 * Makes one user the inviter of seven friends. Each friend enters the inviter's code and then
 * joins, submits and has tasks 1 to 3 approved, which makes 21 red packets. Signed in as the
 * inviter, the test reads the first page of 20 and a second page of 1. It then checks that one
 * more load-more returns at once and leaves the list as it is.
 */
package com.welvito.partjob.mlts

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvito.partjob.mlts.net.ui.activity.red_package.RedPackageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class RedPacketTest : ServerTest() {
    @Test
    fun listsInviteRedPacketsPageByPage() {
        val me = "13800000221"
        // This only registers the inviter on the server so the invite code exists; the app is
        // signed in as each friend in turn below.
        server.login(me)
        val api = App.testInstance!!
        // Seven friends invited by me each finish the three tasks: 21 red packets, one page of 20 and one of 1.
        for (i in 1..7) {
            val friend = "1390000022$i"
            loggedIn(friend)
            api.invite(mapOf("inviteCode" to server.user(me).inviteCode)).blockingFirst()
            for (task in 1..3) {
                api.joinTask(mapOf("id" to "$task")).blockingFirst()
                // last() is the join just made for this task.
                val join = server.joins(friend).last()
                api.submitTask(mapOf("id" to "${join.id}", "submit_picture" to "/shot.png", "submit_content" to "ok")).blockingFirst()
                // The join is approved, and that approval is what the inviter's packet comes from.
                server.review(join.id, true, "")
            }
        }
        loggedIn(me)
        val activity = Robolectric.buildActivity(RedPackageActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.base_rv)
        waitFor("first page") { rv.adapter!!.itemCount == 20 }
        // measure(0, 0) uses unspecified sizes; together with the layout it binds the visible
        // rows.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        val row = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("填写简单问卷", row.findViewById<TextView>(R.id.item_rp_title).text.toString())
        assertEquals("+0.05元", row.findViewById<TextView>(R.id.item_rp_money).text.toString())

        val sr = activity.findViewById<SmartRefreshLayout>(R.id.base_sr)
        assertTrue(sr.autoLoadMore())
        waitFor("second page") { rv.adapter!!.itemCount == 21 }
        // The last page said there is no next one: load-more ends at once, the list stays.
        assertTrue(sr.autoLoadMore())
        assertFalse(sr.isLoading)
        assertEquals(21, rv.adapter!!.itemCount)
    }
}
