/*
 * Sends DownloadManager's broadcasts to the app. A notification click must start the system
 * downloads screen with FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started
 * from outside an Activity. Two completion broadcasts follow. The one for a successful download
 * logs the file's content uri under the DownloadManager tag, and the one for a download still
 * pending logs "download error", in that order.
 */
package com.welvito.partjob.mlts

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class DownloadReceiverTest : ServerTest() {
    @Test
    fun clickOpensDownloadsAndCompletionLooksUpTheFile() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, started.action)
        // Masking with the flag checks that NEW_TASK is set, whatever other flags are there.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)

        val dm = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = dm.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1:${server.port()}/apk/app-release.apk")))
        // Only the first request is marked successful; the second keeps the shadow's default
        // status.
        shadowOf(shadowOf(dm).getRequest(id)).status = DownloadManager.STATUS_SUCCESSFUL
        val pending = dm.enqueue(DownloadManager.Request(Uri.parse("http://127.0.0.1:${server.port()}/apk/app-release.apk")))
        for (d in listOf(id, pending)) app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, d))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("content://downloads/all_downloads/$id", "download error"),
            ShadowLog.getLogsForTag("DownloadManager").map { it.msg })
    }
}
