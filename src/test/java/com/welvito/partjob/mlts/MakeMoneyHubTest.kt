/*
 * Hosts MakeMoneyFragment alone in a bare FragmentActivity and walks its three pager pages: games,
 * apps and the user's own tasks. The titles are read out of the MagicIndicator's navigator, and
 * the pages are taken from the pager adapter by position. Each list is then checked by flattening
 * its views to text. Task "2" is joined before the hub opens, so the games and task-log lists have
 * an entry. A second hub then replaces the first, to check that it fills its own pages.
 */
package com.welvito.partjob.mlts

import android.graphics.Color
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.MakeMoneyFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment.ApplyFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment.GameFragment
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.fragment.MeParticipationFragment
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Needs a logged-in user; every list comes from the test server.
 */
class MakeMoneyHubTest : ServerTest() {
    /**
     * Collects the text of every TextView under v, depth first in child order; any other leaf adds
     * nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs the main-looper tasks due within the next 100 ms, so posted page and indicator updates
     * have happened before a check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun tabsPagesAndTheirLists() {
        loggedIn("13800000027")
        // Joins task "2" through the app instance and blocks on the first emission, so the join is
        // done before the hub loads.
        App.testInstance!!.joinTask(mapOf("id" to "2")).blockingFirst()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val hub = MakeMoneyFragment()
        // commitNow attaches the hub synchronously, so hub.view exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, hub).commitNow()
        idle()

        val pager = hub.view!!.findViewById<ViewPager>(R.id.view_pager)
        // Each title sits inside a badge wrapper in the navigator's first child row; the inner
        // TextView is unwrapped to read its text and colour.
        val titles = ((hub.view!!.findViewById<MagicIndicator>(R.id.magic_indicator2).navigator as CommonNavigator)
            .getChildAt(0) as ViewGroup).let { row -> (0 until row.childCount).map { (row.getChildAt(it) as BadgePagerTitleView).innerPagerTitleView as TextView } }
        assertEquals(listOf("游戏", "应用", "我参与的"), titles.map { it.text.toString() })
        val pages = (0..2).map { (pager.adapter as FragmentPagerAdapter).getItem(it) }
        assertTrue(pages[0] is GameFragment && pages[1] is ApplyFragment && pages[2] is MeParticipationFragment)
        // The first title starts selected, in #FF9253.
        assertEquals(Color.parseColor("#FF9253"), titles[0].currentTextColor)

        // Apps: the type-1 tasks of the server.
        waitFor("app tasks") { "下载注册APP领取奖励" in texts((pages[1] as ApplyFragment).view!!) }
        // The joined task is absent from the app list.
        assertFalse("关注公众号" in texts((pages[1] as ApplyFragment).view!!))

        // Games: a pull on the list loads the joined games. Robolectric draws no frames, so the spinner
        // never ends its animation, which is what calls the listener: the test calls it.
        val sr = (pages[0] as GameFragment).view!!.findViewById<SwipeRefreshLayout>(R.id.game_right_sr)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(sr) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The wait reads only the game_right_rv list, so text elsewhere on the page cannot satisfy
        // it.
        waitFor("joined games") { "关注公众号" in texts((pages[0] as GameFragment).view!!.findViewById(R.id.game_right_rv)) }

        // Mine: the indicator follows the pager, and the page lists the user's task log.
        pager.currentItem = 2
        // Moving to index 2 must move the selection colour: title 2 turns #FF9253 and title 0
        // turns black.
        idle()
        assertEquals(Color.parseColor("#FF9253"), titles[2].currentTextColor)
        assertEquals(Color.BLACK, titles[0].currentTextColor)
        // The log row shows the joined task with 0 of 2 steps done.
        waitFor("task log") { texts((pages[2] as MeParticipationFragment).view!!).containsAll(listOf("关注公众号", "已完成0/2步")) }
        val log = (pages[2] as MeParticipationFragment).view!!.findViewById<RecyclerView>(R.id.base_rv)
        (0 until log.childCount).map { log.getChildAt(it) }.single { "关注公众号" in texts(it) }.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SubTaskInfoActivity::class.java.name, opened.component!!.className)
        assertEquals("2", opened.getStringExtra("id"))

        // A new hub in its place (a tab switch) shows its own pages, not the old hub's.
        val again = MakeMoneyFragment()
        // replace drops the first hub; the new hub's page at position 1 must fill with the app
        // tasks on its own.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, again).commitNow()
        idle()
        val apps = (again.view!!.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter).getItem(1) as ApplyFragment
        waitFor("app tasks again") { apps.view?.let { "下载注册APP领取奖励" in texts(it) } == true }
    }
}
