/*
 * Drives the task detail page through joining, adding an image and submitting. The helpers share
 * ac and foot, so openAndJoin must run before row, pickImage or uploadedAndSubmitted. The first
 * test covers the step's link button with and without an app to open it, the refusal of a submit
 * with no image, and the album permission. It then covers an upload the service refuses and a
 * successful one whose image comes back scaled. The second test registers a media provider, takes
 * a camera photo and checks that the uploaded bytes equal the file written. The server's join
 * record confirms status, content and picture.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.fragment.reward.SubTaskInfoActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

class RewardTaskTest : ServerTest() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both lateinit fields are set only by openAndJoin; reading them earlier throws.
     */
    private lateinit var ac: SubTaskInfoActivity
    private lateinit var foot: TextView

    /** Opens task [id] as [phone], checks its [title] and joins it with the foot button. */
    private fun openAndJoin(phone: String, id: String, title: String, steps: Int) {
        loggedIn(phone)
        ac = Robolectric.buildActivity(SubTaskInfoActivity::class.java, Intent().putExtra("id", id)).setup().get()
        foot = ac.findViewById(R.id.task_foot)
        // steps is the expected number of step rows, so the wait ends once the detail has loaded.
        waitFor("detail") { ac.findViewById<RecyclerView>(R.id.task_info_rv).adapter?.itemCount == steps }
        assertEquals(title, ac.findViewById<TextView>(R.id.task_title).text.toString())
        assertEquals("立即报名", foot.text.toString())
        foot.performClick()
        // The foot button's label changing to the submit text is the sign that the join went
        // through.
        waitFor("joined") { foot.text.toString() == "提交任务" }
    }

    private fun row(i: Int): View {
        val rv = ac.findViewById<RecyclerView>(R.id.task_info_rv)
        // Rows off screen have no holder; scrolling and then running the looper lays row i out,
        // otherwise the !! fails.
        rv.scrollToPosition(i)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Taps the step's camera icon and then [choice] in the image popup. */
    private fun pickImage(step: Int, choice: Int) {
        row(step).findViewById<View>(R.id.item_type_camera).performClick()
        // choice is the view id of the option inside the popup that the camera tap opened.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(choice).performClick()
    }

    /**
     * Writes a blank ARGB bitmap, width wide and 8 high, as a PNG into file and returns the file.
     */
    private fun png(file: File, width: Int = 8) = file.apply {
        outputStream().use { Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun uploadedAndSubmitted() {
        // The upload's dialog hides once the upload has ended, and only then may the submit go
        // through.
        waitFor("upload") { !ShadowDialog.getLatestDialog().isShowing }
        foot.performClick()
        // The page finishes itself after a submit the server accepts.
        waitFor("submitted") { ac.isFinishing }
        assertEquals("任务已提交，请等待审核", ShadowToast.getTextOfLatestToast())
    }

    /** Task 1: steps shown, join, a submit without the screenshot is refused, then pick a long one from the album, answer, submit. */
    @Test
    fun joinUploadScreenshotAnswerAndSubmit() {
        val phone = "13800000010"
        openAndJoin(phone, "1", "下载注册APP领取奖励", 4)
        row(0).findViewById<View>(R.id.item_type_btn).performClick()
        assertEquals("https://static.example/download/app", shadowOf(ac).nextStartedActivity.dataString)
        // With checkActivities on, Robolectric looks for an activity that can handle the link,
        // finds none, and the app shows its no-app toast.
        shadowOf(app).checkActivities(true)
        row(0).findViewById<View>(R.id.item_type_btn).performClick()
        assertEquals("未找到可打开该链接的应用", ShadowToast.getTextOfLatestToast())
        // Switched back off so later starts in this test are recorded without being checked.
        shadowOf(app).checkActivities(false)
        val join = server.joins(phone).single()
        foot.performClick()
        assertEquals("缺少需要上传的图片", ShadowToast.getTextOfLatestToast())
        // The join exists from openAndJoin and stays at status 0 while the submit is refused.
        assertEquals(0, join.status)

        // The album is asked for the first time here: it opens once the user allows it.
        pickImage(2, R.id.popup_img_album)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The grant is delivered to the RxPermissions fragment as a result, and the album request
        // then goes on to start the GET_CONTENT intent.
        ac.fragmentManager.findFragmentByTag("RxPermissions")
            .onRequestPermissionsResult(42, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val album = shadowOf(ac).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, album.action)
        // A 2000x8 image; the check at the end shows how it is scaled.
        val shot = png(File(app.cacheDir, "shot.png"), 2000)
        // An upload that the service refuses (the form names another bucket) stores no image.
        System.setProperty("upyun.api.url", "http://127.0.0.1:${server.port()}/elsewhere?")
        // The finally puts the upload URL back at the server root, so the next upload and later
        // tests are accepted even if the wait fails.
        try {
            shadowOf(ac).receiveResult(album, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
            waitFor("refused upload") { ShadowToast.getTextOfLatestToast() == "上传失败，请重试" }
        } finally {
            System.setProperty("upyun.api.url", "http://127.0.0.1:${server.port()}")
        }
        // The permission is granted now, so the album intent starts at once.
        pickImage(2, R.id.popup_img_album)
        shadowOf(ac).receiveResult(shadowOf(ac).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(shot)))
        // Row 3's text field holds the answer that the server stores as the join's content.
        row(3).findViewById<EditText>(R.id.item_type_input).setText("13900000000")
        uploadedAndSubmitted()
        assertEquals(1, join.status)
        assertEquals("13900000000", join.content)
        // The join's picture is a URL on the test server, so the image is fetched and decoded to
        // read its size.
        val uploaded = URL(join.picture).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        // The 2000-wide image comes back 1280 wide: 8 × 1280 / 2000 = 5.12, stored as 5 rows.
        assertEquals(listOf(1280, 5), listOf(uploaded.width, uploaded.height))
    }

    /**
     * Task 2 by camera: the photo lands in the file named by the stored time, and that file is uploaded.
     * The media store takes the file's path as on the phones the app targets (SDK 35's refuses it).
     */
    @Test
    fun cameraShotIsUploaded() {
        val phone = "13800000011"
        // Registered before the page opens, this provider takes any insert into the media
        // authority and returns the given URI.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun insert(uri: Uri, values: ContentValues?) = uri
            override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
            override fun getType(uri: Uri) = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Storage is marked mounted so the camera path can use external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        openAndJoin(phone, "2", "关注公众号", 2)
        pickImage(1, R.id.popup_img_camera)
        // The test acts as the camera: it writes the photo to the file named by the time the app
        // stored when the camera was asked for. It is read after pickImage, and the name uses ""
        // if the key is absent.
        val shot = png(File(Environment.getExternalStorageDirectory(), App.SP.getString("currentTimeMillis", "") + "temp_photo.jpg"))
        // The result carries no data; the app reads the file named above.
        shadowOf(ac).receiveResult(shadowOf(ac).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        uploadedAndSubmitted()
        val join = server.joins(phone).single()
        assertEquals(1, join.status)
        // The 8x8 photo is uploaded byte for byte unchanged.
        assertArrayEquals(shot.readBytes(), URL(join.picture).readBytes())
    }
}
