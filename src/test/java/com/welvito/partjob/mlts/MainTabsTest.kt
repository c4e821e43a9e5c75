/*
 * Covers the main screen's bottom tabs, the money button, back-key exit, recreation, and logout
 * from About followed by a fresh splash. Tab taps swap between one HomeFragment and one MeFragment
 * by hiding and showing them. The tests check the visibility flags, the icon resource and the text
 * colour of each tab. The main looper is idled after each tab tap, because fragment work waits
 * there. Logout is checked both in stored preferences and in the flags of the login intent it
 * starts.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.about.AboutActivity
import com.welvito.partjob.mlts.net.ui.activity.login.LoginActivity
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.splash.SplashActivity
import com.welvito.partjob.mlts.net.ui.fragment.home.HomeFragment
import com.welvito.partjob.mlts.net.ui.fragment.me.MeFragment
import com.welvito.partjob.mlts.net.wiget.DrawableTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 4 (main tabs and exit) and 21 (log out from About). */
class MainTabsTest : ServerTest() {

    @Test
    fun tabsSwapPagesMakeMoneyOpensTheWallAndBackEndsTheApp() {
        val phone = "13800000004"
        loggedIn(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fm = main.supportFragmentManager
        // single fails on zero or on more than one HomeFragment, so duplicates would surface here.
        val home = fm.fragments.filterIsInstance<HomeFragment>().single()
        assertTrue(home.isVisible && fm.fragments.none { it is MeFragment })
        val homeTab = main.findViewById<DrawableTextView>(R.id.main_home)
        val meTab = main.findViewById<DrawableTextView>(R.id.main_me)
        // Index 1 of compoundDrawables is the top drawable; its shadow records the resource it was
        // made from, which tells the selected icon from the unselected one.
        fun icon(tab: DrawableTextView) = shadowOf(tab.compoundDrawables[1]).createdFromResId

        meTab.performClick()
        // Fragment transactions run on the main looper, so it is idled before the fragment list is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        val me = fm.fragments.filterIsInstance<MeFragment>().single()
        // Me shown means Home is hidden, not removed; the same home instance is shown again later.
        assertTrue(me.isVisible && home.isHidden)
        assertEquals(R.drawable.me_icon_true, icon(meTab))
        assertEquals(main.resources.getColor(R.color.black), meTab.currentTextColor)
        assertEquals(R.drawable.home_icon_false, icon(homeTab))
        assertEquals(main.resources.getColor(R.color.main_btn_false_bg), homeTab.currentTextColor)

        homeTab.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(home.isVisible && me.isHidden)
        assertEquals(R.drawable.home_icon_true, icon(homeTab))
        assertEquals(R.drawable.me_icon_false, icon(meTab))

        val money = main.findViewById<View>(R.id.main_money)
        // Without the storage permission, the money button opens a dialog whose info text is the
        // sd_permission string.
        money.performClick()
        assertEquals(main.getString(R.string.sd_permission),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.popup_permission_info).text.toString())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // After granting, the same tap reaches the task wall, seen here as a toast naming type 0
        // and this user's id.
        money.performClick()
        assertEquals("任务墙：广告列表 type=0，用户 ${server.user(phone).id}", ShadowToast.getTextOfLatestToast())

        // Back returns false and leaves the activity running; it opens a dialog whose close_on
        // button ends the app.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(main.isFinishing)
        val close = ShadowDialog.getLatestDialog().findViewById<View>(R.id.close_on)
        assertTrue(exits { close.performClick() })
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreationKeepsOneOfEachPage() {
        loggedIn("13800000005")
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        ctl.get().findViewById<View>(R.id.main_me).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity. The restored manager must hold exactly one
        // page of each kind, with home visible even though Me was showing before.
        val fm = ctl.recreate().get().supportFragmentManager
        shadowOf(Looper.getMainLooper()).idle()
        val home = fm.fragments.filterIsInstance<HomeFragment>().single()
        val me = fm.fragments.filterIsInstance<MeFragment>().single()
        assertTrue(home.isVisible && me.isHidden)
    }

    @Test
    fun logoutClearsTheLoginAndSplashThenRoutesToLogin() {
        loggedIn()
        // permissionState is stored as true before logout; afterwards the splash routes to login
        // with no dialog clicked.
        App.EDIT!!.putBoolean("permissionState", true).commit()
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<View>(R.id.about_exit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_save).performClick()
        // With a null default, "" comes back only if the key is stored as empty, so logout must
        // write empty values rather than remove the keys.
        for (key in listOf("id", "code", "token")) assertEquals("", App.SP!!.getString(key, null))
        val next = shadowOf(about).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The flags are compared exactly: NEW_TASK together with CLEAR_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash is built after logout and must again route to login after its wait.
        waitFor("login after 2 s") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
