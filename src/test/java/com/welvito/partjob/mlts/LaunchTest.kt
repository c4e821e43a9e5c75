/*
 * Drives the splash screen through its consent dialog, its permission dialog and the runtime
 * permission request, then checks where it routes. There are three outcomes: to login on a first
 * run, straight to main when a login is stored, or out of the app after two cancels. Dialog
 * buttons are reached through whichever dialog opened last, so clicks must follow the order in
 * which the dialogs appear. Started activities are read off the shadow's queue, and each read
 * consumes one entry.
 */
package com.welvito.partjob.mlts

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bytedance.applog.AppLog
import com.welvito.partjob.mlts.net.ui.activity.login.LoginActivity
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 1: the launcher's consent and permission dialogs, the activation and the route. */
class LaunchTest : ServerTest() {
    /**
     * Clicks a button on the dialog that opened most recently, so each call relies on the previous
     * click having brought up the dialog that holds this id.
     */
    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).performClick()

    /**
     * Pops the next started activity from the shadow queue and gives its class name, or null when
     * nothing was started; two calls read two different starts.
     */
    private fun startedBy(activity: Activity): String? =
        shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun firstRunConsentsAllowsActivatesAndRoutesToLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Accepting consent is what stores permissionState as true; with the default of false, the
        // check below fails if nothing was written.
        click(R.id.dialog_save)
        assertTrue(App.SP!!.getBoolean("permissionState", false))
        // Allowing in the second dialog makes the splash ask for the runtime permission, which
        // Robolectric records as a start-for-result.
        click(R.id.dialog_top_permission_allow)
        val ask = shadowOf(splash).nextStartedActivityForResult.intent
        // the request stands on the plain started list too: take it off, so that the wait below sees only what comes next
        assertEquals(ask, shadowOf(splash).nextStartedActivity)
        // The recorded request is the platform's permission request, not a screen of the app.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.action)
        // The permission is granted on the shadow application before the result is delivered, so
        // the granted state and the reply the splash receives agree.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        shadowOf(splash).receiveResult(ask, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.READ_PHONE_STATE))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
        // Once the result is in, AppLog.started must be true and the dialog must be closed.
        assertTrue(AppLog.started)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // The activation reaches the test server: the device keyed "0" must report "35" in
        // androidosv before the test goes on.
        waitFor("activation") { server.device("0")?.get("androidosv") == "35" }
        // the timer's thread starts the next screen, then finishes the splash
        waitFor("login after 2 s") { shadowOf(splash).peekNextStartedActivity() != null && splash.isFinishing }
        // startedBy consumes the start that the wait above only peeked at.
        assertEquals(LoginActivity::class.java.name, startedBy(splash))
        assertTrue(splash.isFinishing)
        // on through a real login to the main screen
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Taps a view on the login screen itself, not on a dialog.
        fun tap(id: Int) = login.findViewById<View>(id).performClick()
        tap(R.id.login_cb)
        login.findViewById<EditText>(R.id.login_phone).setText("13600000001")
        tap(R.id.login_btn_code)
        // The code is read back from the test server for this phone in the "xmkp" scope, never
        // guessed.
        waitFor("SMS code") { server.lastSmsCode("13600000001", "xmkp") != null }
        login.findViewById<EditText>(R.id.login_code).setText(server.lastSmsCode("13600000001", "xmkp"))
        tap(R.id.login)
        waitFor("main screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, startedBy(login))
        // The stored id must equal the server's id for this phone, which shows that the login
        // reply was saved.
        assertEquals(server.user("13600000001").id.toString(), App.SP!!.getString("id", ""))
    }

    @Test
    fun storedLoginRoutesToMainAtOnceWhenPermissionRefused() {
        // With a stored login, refusing the permission starts MainActivity at once, so the start
        // is read without any wait.
        loggedIn()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        click(R.id.dialog_save)
        click(R.id.dialog_top_permission_refused)
        assertEquals(MainActivity::class.java.name, startedBy(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun cancelTwiceEndsTheApp() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The first cancel must not end the app: a dialog is still showing afterwards.
        click(R.id.dialog_cancel)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // exits reports whether the block ended the app; the second cancel must do so and finish
        // the splash.
        assertTrue(exits { click(R.id.dialog_cancel) })
        assertTrue(splash.isFinishing)
        // Nothing was consented, so permissionState still reads false.
        assertEquals(false, App.SP!!.getBoolean("permissionState", false))
    }
}
