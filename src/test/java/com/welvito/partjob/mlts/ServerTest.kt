package com.welvito.partjob.mlts

import android.os.Looper
import mlts.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/** Runs [block] and answers whether it asked the JVM to exit; the exit itself is refused. */
fun exits(block: () -> Unit): Boolean {
    val refused = SecurityException("exit")
    System.setSecurityManager(object : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw refused
    })
    return try {
        block()
        false
    } catch (e: SecurityException) {
        if (e !== refused) throw e
        true
    } finally {
        System.setSecurityManager(null)
    }
}

/**
 * Base of the job tests: the backend replacement runs in-process on 127.0.0.1 and the app's
 * settings point the API, the upload and the download at it.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(0)
            val url = "http://127.0.0.1:${server.port()}"
            System.setProperty("api.base.url", url)
            System.setProperty("upyun.api.url", url)
            System.setProperty("download.base.url", url)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** Signs [phone] in on the server and stores what LoginActivity stores after a login. */
    fun loggedIn(phone: String = "13800000001"): String {
        val token = server.login(phone)
        App.EDIT!!.putString("token", token).putString("id", server.user(phone).id.toString())
            .putString("phone", phone).commit()
        return token
    }

    /** Runs the main looper until [done] holds: the answers of the server arrive from other threads. */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
