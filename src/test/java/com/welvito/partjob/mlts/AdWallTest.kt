/*
 * Checks that the task-wall buttons on the home tab and the me tab open the wall for the logged-in
 * user's server id, and only after storage permission is granted. Each click goes through wall(),
 * and the toast text it returns is what the assertions read.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// The Make-money tab, Bonus and the task rows of home and GameActivity are asserted in MainTabsTest,
// BonusRankingTest, HomeFeedTest and GameListTest.
class AdWallTest : ServerTest() {

    /**
     * Resetting first means a toast from an earlier click is never returned; null means this click
     * showed no toast.
     */
    private fun wall(v: View): String? {
        ShadowToast.reset()
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun homeSearchAndRecordsOpenTheWallForTheStoredUserOnceStorageIsGranted() {
        val phone = "13800000008"
        loggedIn(phone)
        val id = server.user(phone).id
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.findViewById<RecyclerView>(R.id.home_rv)
        // Five children in the third home row's nested task list show that home has loaded before
        // any button is clicked.
        waitFor("home list") { home.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<RecyclerView>(R.id.home_task_rv)?.childCount == 5 }
        // Without storage permission, the click shows no toast and the permission dialog with the
        // sd_permission text appears instead.
        assertNull(wall(main.findViewById(R.id.btn_cyjl)))
        assertEquals(main.getString(R.string.sd_permission),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.popup_permission_info).text)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // After the grant, the same button opens "my tasks". top_search opens the ad list with
        // type 0, and the me tab's me_rp also opens "my tasks".
        assertEquals("任务墙：我的任务，用户 $id", wall(main.findViewById(R.id.btn_cyjl)))
        assertEquals("任务墙：广告列表 type=0，用户 $id", wall(main.findViewById(R.id.top_search)))
        main.findViewById<View>(R.id.main_me).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("任务墙：我的任务，用户 $id", wall(main.findViewById(R.id.me_rp)))
    }
}
