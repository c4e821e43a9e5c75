/*
 * Follows the ad row of MoreTaskActivity: the storage permission is granted up front, the row
 * starts AdListActivity, and that screen, built from the started intent, shows the task-wall toast
 * for this user. Both back buttons must then finish their screens.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.view.View
import com.welvito.partjob.mlts.net.ui.fragment.makemoney.MoreTaskActivity
import com.welvito.partjob.mlts.third_party.AdListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MoreTasksTest : ServerTest() {
    @Test
    fun adRowOpensTheAdListThenTheWall() {
        loggedIn("13800000028")
        // Granted before building, so the ad row goes on without a permission dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val more = Robolectric.buildActivity(MoreTaskActivity::class.java).setup().get()
        more.findViewById<View>(R.id.more_xwx).performClick()
        val started = shadowOf(more).nextStartedActivity
        assertEquals(AdListActivity::class.java.name, started.component!!.className)

        // Built from the exact intent MoreTaskActivity started, so any extras it set reach the ad
        // list.
        val adList = Robolectric.buildActivity(AdListActivity::class.java, started).setup().get()
        val id = server.user("13800000028").id
        // The toast names type 0 and the server's id for this phone.
        assertEquals("任务墙：广告列表 type=0，用户 $id", ShadowToast.getTextOfLatestToast())
        adList.findViewById<View>(R.id.ad_list_back).performClick()
        assertTrue(adList.isFinishing)

        more.findViewById<View>(R.id.more_back).performClick()
        assertTrue(more.isFinishing)
    }
}
