/*
 * Drives BonusActivity's weekly ranking against the test server. The logged-in user earns 30.
 * Eleven other users earn 1 to 11, and the eleventh earns 1 more, so twelve users earned this week
 * and the user is first, since the next best has only 12. Reloading this week fills ten rows plus
 * two more behind bonus_more. The test checks the header, how rows expand, that each row keeps its
 * own entries, the task-wall toasts, and that last week is empty.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.bonus.BonusActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class BonusRankingTest : ServerTest() {

    @Test
    fun weeklyRankingFromEarnings() {
        val me = "13800000013"
        loggedIn(me)
        server.credit(me, "30", "完成任务：关注公众号")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val bonus = Robolectric.buildActivity(BonusActivity::class.java).setup().get()
        fun tv(id: Int) = bonus.findViewById<TextView>(id).text.toString()
        val rv = bonus.findViewById<RecyclerView>(R.id.bonus_rank_rv)
        val more = bonus.findViewById<RecyclerView>(R.id.bonus_rank_more_rv)
        waitFor("alone on the list") { rv.childCount == 1 }
        for (i in 1..11) {
            // %04d pads i, so i = 1 gives 13900000001 and i = 11 gives 13900000011, the number
            // that is credited again below.
            val other = "1390000%04d".format(i)
            server.login(other)
            server.credit(other, "$i", "完成任务：问卷$i")
        }
        server.credit("13900000011", "1", "签到奖励")
        // This week again: the first row stays open with its arrow turned.
        bonus.findViewById<View>(R.id.bonus_rank_left).performClick()
        // Ten rows show the top ten of the twelve earners, and rank "1" holds because 30 beats
        // every other total.
        waitFor("ranking and config") { rv.childCount == 10 && tv(R.id.bonus_my_rank) == "1" }
        assertEquals("138****0013", tv(R.id.bonus_my_name))
        assertEquals("100", tv(R.id.bonus_my_total))
        assertEquals("+30.00", tv(R.id.bonus_my_money))
        // Only the "第N期" shape is checked, because the issue number is not fixed.
        assertTrue(tv(R.id.bonus_time).matches(Regex("第\\d+期")))
        assertEquals("+100", tv(R.id.bonus_first_award))
        assertEquals("+10", tv(R.id.bonus_sixth_award))

        val first = rv.getChildAt(0)
        assertEquals("138****0013", first.findViewById<TextView>(R.id.item_rank_user).text.toString())
        assertEquals("30.00", first.findViewById<TextView>(R.id.item_rank_money).text.toString())
        val entries = first.findViewById<RecyclerView>(R.id.rv_item_rv)
        // The first row is open from the start with one entry, the single 30 credit.
        waitFor("row 1 expanded") { entries.visibility == View.VISIBLE && entries.childCount == 1 }
        assertTrue(first.findViewById<View>(R.id.item_rank_jt).isSelected)
        assertEquals("完成任务：关注公众号", entries.getChildAt(0).findViewById<TextView>(R.id.item_rank_title).text.toString())
        entries.getChildAt(0).performClick()
        val id = server.user(me).id
        // A ranking entry opens the wall's ad detail for advertId 0.
        assertEquals("任务墙：广告详情 advertId=0，用户 $id", ShadowToast.getTextOfLatestToast())
        bonus.findViewById<View>(R.id.bonus_open_game).performClick()
        assertEquals("任务墙：广告列表 type=0，用户 $id", ShadowToast.getTextOfLatestToast())

        val second = rv.getChildAt(1)
        second.performClick()
        val secondEntries = second.findViewById<RecyclerView>(R.id.rv_item_rv)
        // The second row belongs to 13900000011, which has two credits and so two entries, with
        // 问卷11 shown first.
        waitFor("row 2 expanded") { secondEntries.visibility == View.VISIBLE && secondEntries.childCount == 2 }
        assertEquals("完成任务：问卷11", secondEntries.getChildAt(0).findViewById<TextView>(R.id.item_rank_title).text.toString())
        // Opening row 2 leaves row 1's adapter at one item, so the rows do not share an entry
        // list.
        assertEquals("row 1 keeps its own entries", 1, entries.adapter!!.itemCount)

        bonus.findViewById<View>(R.id.bonus_more).performClick()
        // Twelve earners minus the ten shown leaves two rows past ten, and the last of them is
        // ranked 12.
        waitFor("ranks past ten") { more.visibility == View.VISIBLE && more.childCount == 2 }
        assertEquals("12", more.getChildAt(1).findViewById<TextView>(R.id.item_rank_num).text.toString())

        bonus.findViewById<View>(R.id.bonus_rank_right).performClick()
        // No credits were made for last week, so both lists end up empty.
        waitFor("last week, nobody earned") { rv.childCount == 0 && more.childCount == 0 }
    }
}
