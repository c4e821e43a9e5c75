/*
 * Covers the part-time job screens: today's job list with its dialog shown only once, a job detail
 * in H5Activity, enrolling with or without binding a phone, and ApplySuccessActivity.
 * ApplySuccessActivity either copies a contact to the clipboard or saves a QR image. Each screen
 * is built from the intent the previous one started. Job data and the user's job phone and
 * enrolments come from the test server, and waits cover the network replies.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.xk.ApplySuccessActivity
import com.welvito.partjob.mlts.net.ui.activity.xk.H5Activity
import com.welvito.partjob.mlts.net.ui.activity.xk.XKActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

class PartTimeJobsTest : ServerTest() {

    /**
     * Reads the text of a TextView inside a row or screen.
     */
    private fun text(v: android.view.View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun todaysJobsShowTheDialogOnceAndOpenAJob() {
        loggedIn("13800000011")
        // A MainActivity is only created before the jobs screen opens.
        Robolectric.buildActivity(MainActivity::class.java).create()
        val xk = Robolectric.buildActivity(XKActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertNotNull(dialog.findViewById(R.id.home_task))
        val rv = xk.findViewById<RecyclerView>(R.id.xk_rv)
        // Two rows are expected; row 1 below is the second job.
        waitFor("today's jobs") { rv.childCount == 2 }
        val row = rv.getChildAt(1)
        assertEquals("居家办公，按单结算", text(row, R.id.xk_item_title))
        assertEquals("120元/天", text(row, R.id.xk_item_money))
        // The number column of this row reads "2".
        assertEquals("2", text(row, R.id.xk_item_num))
        row.performClick()
        val open = shadowOf(xk).nextStartedActivity
        assertEquals(H5Activity::class.java.name, open.component!!.className)
        assertEquals("2", open.getStringExtra("id"))

        Robolectric.buildActivity(XKActivity::class.java).setup()
        // assertSame checks that the latest dialog is still the first one, so the second
        // XKActivity opened none.
        assertSame("no dialog on the second open", dialog, ShadowDialog.getLatestDialog())
    }

    @Test
    fun applyBindsThePhoneEnrolsAndOpensTheContact() {
        val me = "13800000012"
        loggedIn(me)
        val h5c = Robolectric.buildActivity(H5Activity::class.java, Intent().putExtra("id", "1")).setup()
        val h5 = h5c.get()
        // isEnroll stays -1 until the detail arrives; the wait also needs two rows in the detail
        // list.
        waitFor("job detail") { h5.isEnroll != -1 && h5.findViewById<RecyclerView>(R.id.h5_rv).childCount == 2 }
        val btn = h5.findViewById<TextView>(R.id.h5_btn)
        assertEquals("联系导师", btn.text.toString())

        btn.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Five digits are refused with the phone toast, and the dialog stays usable for a second
        // try.
        dialog.findViewById<EditText>(R.id.dialog_input).setText("12345")
        dialog.findViewById<TextView>(R.id.dialog_save).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.dialog_input).setText("13912345678")
        dialog.findViewById<TextView>(R.id.dialog_save).performClick()
        waitFor("bound and enrolled") { shadowOf(h5).peekNextStartedActivity() != null }
        // A valid number is stored as the user's job phone, and job 1 is added to the enrolments.
        assertEquals("13912345678", server.user(me).jobPhone)
        assertTrue(server.user(me).enrolments.contains(1))
        // After enrolling, the button switches to its contact label.
        assertEquals("查看联系方式", btn.text.toString())
        assertEquals(ApplySuccessActivity::class.java.name, shadowOf(h5).nextStartedActivity.component!!.className)

        // Cycling through stop and restart makes the detail load again; a non-empty phone marks
        // the reload.
        h5c.pause().stop().restart().start().resume()
        waitFor("detail again") { h5.phone.isNotEmpty() }
        btn.performClick()
        val success = shadowOf(h5).nextStartedActivity
        // The second tap, now enrolled, opens ApplySuccessActivity with consultType "1".
        assertEquals("1", success.getStringExtra("consultType"))

        val apply = Robolectric.buildActivity(ApplySuccessActivity::class.java, success).setup().get()
        // Opening ApplySuccessActivity put the contact id on the clipboard.
        val cm = apply.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("hr_wx_01", cm.text.toString())
        assertEquals("vx：hr_wx_01", apply.findViewById<TextView>(R.id.apply_success_format).text.toString())
        apply.findViewById<TextView>(R.id.apply_success_btn).performClick()
        assertEquals("weixin://", shadowOf(apply).nextStartedActivity.dataString)
    }

    @Test
    fun theQrContactIsSavedToTheGallery() {
        val me = "13800000014"
        loggedIn(me)
        // jobPhone is already set on the server, so the apply tap enrols with no phone dialog.
        server.user(me).jobPhone = me
        // Storage is granted before the screen opens, so the save can write a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val h5 = Robolectric.buildActivity(H5Activity::class.java, Intent().putExtra("id", "3")).setup().get()
        waitFor("job detail") { h5.isEnroll != -1 }
        h5.findViewById<TextView>(R.id.h5_btn).performClick()
        waitFor("enrolled") { shadowOf(h5).peekNextStartedActivity() != null }
        val apply = Robolectric.buildActivity(ApplySuccessActivity::class.java, shadowOf(h5).nextStartedActivity).setup().get()
        assertEquals("下载二维码到本地", apply.findViewById<TextView>(R.id.apply_success_btn).text.toString())
        apply.findViewById<TextView>(R.id.apply_success_btn).performClick()
        waitFor("saved") { ShadowToast.getTextOfLatestToast() == "图片保存成功" }
        // The media scanner shadow records exactly one saved path; its bytes must equal the QR
        // image the test server serves for position 3.
        val saved = File(ShadowMediaScannerConnection.getSavedPaths().single())
        val qr = "http://127.0.0.1:${server.port()}/qr/position-3-a.png"
        assertTrue(saved.readBytes().contentEquals(URL(qr).readBytes()))
    }
}
