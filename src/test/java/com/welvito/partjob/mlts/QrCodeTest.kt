/*
 * Checks that the QR code page shows the signed-in user's invite code, draws a QR code that reads
 * back as the server's APK download URL, and saves that image on a long click. Before the activity
 * is built, the test copies the invite code and download link from the server's user info into the
 * app's preferences, grants both storage permissions and creates DCIM. The bitmap is taken out of
 * the ImageView and decoded with zxing. The save must leave one PNG in DCIM and send a media
 * scanner broadcast with that file's URI.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.welvito.partjob.mlts.net.ui.activity.qrcode.MyQrCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class QrCodeTest : ServerTest() {
    @Test
    fun showsInviteCodeAndQrOfDownloadLinkAndSavesIt() {
        val phone = "13800000241"
        loggedIn(phone)
        // What the app keeps from the user info: the invite code and the download link.
        val info = App.testInstance!!.getUserInfo(mapOf()).blockingFirst().data
        // commit() writes before it returns, so both values are in the preferences when the
        // activity reads them during setup below.
        App.EDIT!!.putString("inviteCode", info.inviteCode).putString("download", info.download).commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // The save lands here, and the check below expects exactly one file in this folder
        // afterwards.
        val dcim = File(Environment.getExternalStorageDirectory(), "DCIM").apply { mkdirs() }

        val activity = Robolectric.buildActivity(MyQrCode::class.java).setup().get()
        assertEquals(server.user(phone).inviteCode, activity.findViewById<TextView>(R.id.qrcode_myCode).text.toString())
        val code = activity.findViewById<ImageView>(R.id.qrcode_code)
        val bitmap = (code.drawable as BitmapDrawable).bitmap
        // getPixels fills one ARGB int per pixel, row by row with a stride of the bitmap width,
        // which is the layout RGBLuminanceSource takes.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // A pure code: without the hint, zxing's finder-pattern search misses about one port in a hundred.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true))
        assertEquals("http://127.0.0.1:${server.port()}/apk/app-release.apk", read.text)

        assertTrue(code.performLongClick())
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast())
        // listFiles() is null if DCIM is missing, and single() fails if the save wrote no file or
        // more than one.
        val saved = dcim.listFiles()!!.single()
        assertTrue(saved.name.endsWith(".png") && saved.length() > 0)
        // last() is the newest broadcast, the scan request sent after the file was written.
        val scan = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals("file://" + saved.path, scan.dataString)
    }
}
