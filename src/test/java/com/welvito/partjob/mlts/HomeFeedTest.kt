/*
 * Covers MainActivity's home feed. The test waits for five games in the list nested in home row 2,
 * then checks the two withdrawal notices, which show a masked phone and a two-decimal amount. The
 * home tiles open GameActivity or BonusActivity, a game row with a task id opens
 * SubTaskInfoActivity, and a wall game shows the ad-detail toast. The server's skip type is then
 * set to "1" and home is reloaded by a pull gesture made from touch events. After the reload,
 * left_tv opens XKActivity instead of GameActivity, and the flipper still holds two notices.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.os.Looper
import android.os.SystemClock
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.welvito.partjob.mlts.net.ui.activity.bonus.BonusActivity
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.more_task.GameActivity
import com.welvito.partjob.mlts.net.ui.activity.xk.XKActivity
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

class HomeFeedTest : ServerTest() {

    @Test
    fun homeLoadsGamesAndNoticesAndItsTilesOpenTheirScreens() {
        loggedIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.findViewById<RecyclerView>(R.id.home_rv)
        val games = { home.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<RecyclerView>(R.id.home_task_rv) }
        waitFor("game list") { games()?.childCount == 5 }
        val flipper = main.findViewById<ViewFlipper>(R.id.view_flipper_bottom)
        assertEquals(2, flipper.childCount)
        assertEquals("用户138****2031刚刚申请提现", flipper.getChildAt(0).findViewById<TextView>(R.id.user_name).text)
        assertEquals("20.00元", flipper.getChildAt(0).findViewById<TextView>(R.id.user_money).text)
        val row = { i: Int -> games()!!.getChildAt(i) }
        assertEquals("下载注册APP领取奖励", row(0).findViewById<TextView>(R.id.game_right_name).text)
        assertEquals("消除乐园", row(3).findViewById<TextView>(R.id.game_right_name).text)

        // Each call clicks and then takes the next started activity from the shadow, so each
        // assertion pairs with its own click.
        val opens = { v: View -> v.performClick(); shadowOf(main).nextStartedActivity }
        assertEquals(GameActivity::class.java.name, opens(main.findViewById(R.id.home_yy_icon)).component!!.className)
        assertEquals(GameActivity::class.java.name, opens(main.findViewById(R.id.left_tv)).component!!.className)
        assertEquals(BonusActivity::class.java.name, opens(main.findViewById(R.id.new_cds)).component!!.className)
        val task = opens(row(0))
        assertEquals(SubTaskInfoActivity::class.java.name, task.component!!.className)
        assertEquals("1", task.getStringExtra("id"))
        row(3).performClick()
        assertEquals("任务墙：广告详情 advertId=1001，用户 ${server.user("13800000001").id}", ShadowToast.getTextOfLatestToast())

        server.setSkipType("1")
        val sr = main.findViewById<SwipeRefreshLayout>(R.id.home_sr)
        val t = SystemClock.uptimeMillis()
        // All events share one timestamp and x = 100; only y changes.
        val touch = { action: Int, y: Float -> sr.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, 10f)
        // Ten moves of 40 px drag from y = 10 to y = 410, a pull long enough that the view is
        // refreshing on release.
        for (y in 1..10) touch(MotionEvent.ACTION_MOVE, 10f + 40 * y)
        touch(MotionEvent.ACTION_UP, 410f)
        assertTrue(sr.isRefreshing)
        // Idling for one second runs the animation work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Robolectric draws no frames: the spinner (child 1) ends its animation, which starts the refresh, as a frame would.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(sr.getChildAt(1))
        waitFor("reload") { !sr.isRefreshing }
        assertEquals(XKActivity::class.java.name, opens(main.findViewById(R.id.left_tv)).component!!.className)
        // The count stays at two after the reload.
        assertEquals(2, main.findViewById<ViewFlipper>(R.id.view_flipper_bottom).childCount)
    }
}
