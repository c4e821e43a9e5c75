/*
 * Opens GameActivity with a logged-in user and storage granted. The server's game list gives five
 * rows. The test checks the names and money, that a refresh still leaves five rows rather than
 * adding more, that a row with a task id opens SubTaskInfoActivity with that id, and that the last
 * row opens the task wall's ad detail for advertId 1002.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.welvito.partjob.mlts.net.ui.activity.more_task.GameActivity
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class GameListTest : ServerTest() {

    @Test
    fun listsTheServersGamesRefreshesAndOpensTheirTasks() {
        loggedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
        val list = game.findViewById<RecyclerView>(R.id.base_rv)
        val sr = game.findViewById<SmartRefreshLayout>(R.id.base_sr)
        // Waiting for more than two children means rows 1 and 2 are laid out before getChildAt
        // reads them.
        waitFor("games") { list.adapter!!.itemCount == 5 && list.childCount > 2 }
        assertEquals("关注公众号", list.getChildAt(1).findViewById<TextView>(R.id.game_right_name).text)
        assertEquals("+0.50", list.getChildAt(2).findViewById<TextView>(R.id.game_right_money).text)
        // autoRefresh returns true only when it actually starts a refresh.
        assertTrue(sr.autoRefresh())
        waitFor("refresh") { !sr.isRefreshing }
        assertEquals(5, list.adapter!!.itemCount)
        list.getChildAt(1).performClick()
        val task = shadowOf(game).nextStartedActivity
        assertEquals(SubTaskInfoActivity::class.java.name, task.component!!.className)
        assertEquals("2", task.getStringExtra("id"))
        // Row 4 may be off screen with no view holder, so the list is scrolled to it before it is
        // clicked.
        list.scrollToPosition(4)
        waitFor("last row") { list.findViewHolderForAdapterPosition(4) != null }
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("任务墙：广告详情 advertId=1002，用户 ${server.user("13800000001").id}", ShadowToast.getTextOfLatestToast())
    }
}
