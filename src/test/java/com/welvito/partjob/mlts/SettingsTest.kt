/*
 * Checks the about page. A 2048-byte file under cacheDir must show as the cache size, and clearing
 * through the confirm dialog must delete it, show zero and report twice. The page must show its
 * version label, open the about-us page with a working back button, and open both agreement links
 * in BaseWebActivity with their titles.
 */
package com.welvito.partjob.mlts

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.about.AboutActivity
import com.welvito.partjob.mlts.net.ui.activity.about.AboutWeActivity
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Job 20: version, cache size and clearing, the about page and the agreement links. */
class SettingsTest : ServerTest() {
    @Test
    fun aboutShowsVersionClearsCacheAndOpensPages() {
        val app = RuntimeEnvironment.getApplication()
        // 2048 bytes / 1024 = 2.0, shown as "2.0KB".
        val cached = File(app.cacheDir, "img/a.bin").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val a = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("v1.0.0", a.findViewById<TextView>(R.id.about_version_code).text.toString())
        assertEquals("2.0KB", a.findViewById<TextView>(R.id.about_cache_size).text.toString())

        a.findViewById<View>(R.id.about_cache).performClick()
        // The save button confirms the clearing dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_save).performClick()
        waitFor("cache cleared") { !cached.exists() }
        // Advances the looper's clock by 3.05 s so that work posted with a delay up to then runs
        // before the label and toast are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3050))
        assertEquals("0.0Byte", a.findViewById<TextView>(R.id.about_cache_size).text.toString())
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast())
        // the clearing thread reports too, once it has measured the emptied cache
        waitFor("clear reported") { ShadowToast.shownToastCount() == 2 }

        a.findViewById<View>(R.id.about_we).performClick()
        // The activity is built from the intent the click started, so it gets the same extras.
        val we = Robolectric.buildActivity(AboutWeActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("V1.0.0", we.findViewById<TextView>(R.id.about_we_code).text.toString())
        we.findViewById<View>(R.id.about_we_back).performClick()
        // The back button finishes the about-us page.
        assertTrue(we.isFinishing)

        for ((id, title) in listOf(R.id.about_user_agreement to "用户服务协议", R.id.about_user_privacy to "用户隐私协议")) {
            a.findViewById<View>(id).performClick()
            // nextStartedActivity takes the intent off the queue, so each pass of the loop reads
            // its own link's start.
            val web = shadowOf(a).nextStartedActivity
            assertEquals(BaseWebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("title"))
        }
    }
}
