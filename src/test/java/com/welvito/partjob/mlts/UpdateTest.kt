/*
 * Checks the dialogs that MainActivity shows on start. A newer, unforced release offers an update
 * with a close button, and its download ends in an install intent for the APK through the file
 * provider. A forced release hides the close button, and an older one offers nothing. A pending
 * welfare bonus shows its own dialog, and closing it pays the bonus into the balance. Dialogs are
 * matched by a view id they contain, because the update and bonus dialogs can be up at the same
 * time.
 */
package com.welvito.partjob.mlts

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

class UpdateTest : ServerTest() {
    /**
     * Picks the last shown dialog that is still showing and contains a view with this id, or null
     * if none does.
     */
    private fun dialogWith(id: Int) = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }

    @Test
    fun newerReleaseDownloadsTheApkAndOpensTheInstaller() {
        loggedIn()
        // false means not forced: the forced case below hides the close button.
        server.setRelease("9.9.9", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("update dialog") { dialogWith(R.id.dialog_btn) != null }
        val dialog = dialogWith(R.id.dialog_btn)!!
        assertEquals("1. 修复已知问题\n2. 优化使用体验", dialog.findViewById<TextView>(R.id.id_tv_loadingmsg).text)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.dialog_fail).visibility)
        dialog.findViewById<View>(R.id.dialog_btn).performClick()
        // peek leaves the intent in the queue for nextStartedActivity below.
        waitFor("installer") { shadowOf(main).peekNextStartedActivity() != null }
        // The progress label reaches 100% once the download has finished.
        assertEquals("100%", dialog.findViewById<TextView>(R.id.dialog_num).text)
        val install = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.welvito.partjob.mlts.fileProvider", install.data!!.authority)
        // Opening the content URI through the resolver reads the downloaded file, which starts
        // with the release text.
        assertTrue(main.contentResolver.openInputStream(install.data!!)!!.reader().readText().startsWith("release apk 9.9.9"))
    }

    @Test
    fun forcedUpdateHasNoCloseAndAnOlderReleaseNoOffer() {
        loggedIn()
        server.setRelease("9.9.9", true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("update dialog") { dialogWith(R.id.dialog_btn) != null }
        assertEquals(View.GONE, dialogWith(R.id.dialog_btn)!!.findViewById<View>(R.id.dialog_fail).visibility)
        // Once dismissed, the dialog no longer counts in dialogWith, which only matches dialogs
        // still showing.
        dialogWith(R.id.dialog_btn)!!.dismiss()

        server.setRelease("0.9.9", false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.findViewById<RecyclerView>(R.id.home_rv)
        // The third home row's nested task list filling up is taken as the sign that start-up
        // answers have come in before the dialog is checked.
        waitFor("game list") { (home.findViewHolderForAdapterPosition(2)?.itemView?.findViewById<RecyclerView>(R.id.home_task_rv)?.childCount ?: 0) > 0 }
        assertNull(dialogWith(R.id.dialog_btn))
    }

    @Test
    fun closingTheWelfareDialogPaysTheBonus() {
        val phone = "13800000007"
        loggedIn(phone)
        // A newer release is set as well, so an update dialog can show beside the bonus dialog;
        // dialogWith finds each by its id.
        server.setRelease("9.9.9", false)
        server.setWelfare(phone, "8.8")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("bonus dialog") { dialogWith(R.id.bonus_hb_money) != null }
        val dialog = dialogWith(R.id.bonus_hb_money)!!
        assertEquals("8.80元", dialog.findViewById<TextView>(R.id.bonus_hb_money).text)
        dialog.findViewById<View>(R.id.home_fail).performClick()
        // The bonus is paid once the server's welfare amount is zero.
        waitFor("bonus paid") { server.user(phone).welfare.signum() == 0 }
        assertFalse(dialog.isShowing)
        // BigDecimal equals compares scale too, so the expected value is written as "8.80", not
        // "8.8".
        assertEquals(BigDecimal("8.80"), server.user(phone).balance)
    }
}
