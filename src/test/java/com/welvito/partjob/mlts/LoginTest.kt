/*
 * Exercises the login screen against the test server: sending an SMS code, logging in with it and
 * an optional invite code, the agreement and input checks that block requests, a wrong code, and
 * the agreement link. Each test gets a fresh LoginActivity from open. The helpers type, click and
 * sendCode act on that instance. Codes are always read back from the server rather than chosen,
 * and the started-activity queue shows whether a screen was opened.
 */
package com.welvito.partjob.mlts

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.login.LoginActivity
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.activity.web.BaseWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 2 (log in with phone and SMS code) and 3 (a web page from the login links). */
class LoginTest : ServerTest() {
    /**
     * Rebuilt before every test, so typed fields and started activities never carry over between
     * tests.
     */
    private lateinit var login: LoginActivity

    private fun type(id: Int, text: String) = login.findViewById<EditText>(id).setText(text)
    private fun click(id: Int) = login.findViewById<View>(id).performClick()

    /**
     * Ticks the agreement, types the phone and asks for a code, then waits until the server holds
     * a code for this phone in the "xmkp" scope and returns it.
     */
    private fun sendCode(phone: String): String {
        click(R.id.login_cb)
        type(R.id.login_phone, phone)
        click(R.id.login_btn_code)
        waitFor("SMS code") { server.lastSmsCode(phone, "xmkp") != null }
        return server.lastSmsCode(phone, "xmkp")
    }

    @Before
    fun open() {
        // setup runs create, start and resume, so the views can be clicked straight away.
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @Test
    fun codeAndInviteCodeLogInAndOpenMain() {
        val phone = "13700000002"
        // Logging the inviter's phone in on the server first gives it a user and an invite code to
        // type later.
        server.login("13900000009")
        val inviter = server.user("13900000009")
        val sms = sendCode(phone)
        // After a send, the code button shows a countdown label that begins with the retry text
        // and an opening parenthesis.
        assertTrue(login.findViewById<TextView>(R.id.login_btn_code).text.startsWith("再次获取("))
        // A second tap during the countdown; the null check at the end proves it sent no new code.
        click(R.id.login_btn_code)
        type(R.id.login_code, sms)
        type(R.id.login_yqm, inviter.inviteCode)
        click(R.id.login)
        waitFor("main screen") { shadowOf(login).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        val user = server.user(phone)
        // The invite code typed at login links the new user to the inviter on the server.
        assertEquals(inviter.id, user.inviterId)
        assertEquals(user.id.toString(), App.SP!!.getString("id", ""))
        assertEquals(phone, App.SP!!.getString("phone", ""))
        assertEquals(user.inviteCode, App.SP!!.getString("inviteCode", ""))
        // Only a token longer than ten characters passes, so the empty default fails.
        assertTrue(App.SP!!.getString("token", "")!!.length > 10)
        // the code was used up, and the second tap in the countdown sent no other one
        assertNull(server.lastSmsCode(phone, "xmkp"))
    }

    @Test
    fun agreementAndInputGateTheRequests() {
        val phone = "13700000003"
        // No agreement is ticked yet, so the login tap brings up the agreement dialog. Accepting
        // it ticks the box and makes login_ts invisible.
        type(R.id.login_phone, phone)
        type(R.id.login_code, "123456")
        click(R.id.login)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.dialog_save).performClick()
        assertTrue(login.findViewById<View>(R.id.login_cb).isSelected)
        assertEquals(View.INVISIBLE, login.findViewById<View>(R.id.login_ts).visibility)
        // An eleven-digit number that is still refused, with the same toast for both the code
        // button and login.
        type(R.id.login_phone, "12345678901")
        click(R.id.login_btn_code)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        click(R.id.login)
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        type(R.id.login_phone, phone)
        // With a valid phone but an empty code, login stops at the code check.
        type(R.id.login_code, "")
        click(R.id.login)
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast())
        // None of the refused taps started a screen, sent a code or created a server user.
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(server.lastSmsCode(phone, "xmkp"))
        assertNull(server.user(phone))
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndStoresNothing() {
        val phone = "13700000004"
        val sms = sendCode(phone)
        // Picks a code sure to differ from the sent one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(R.id.login_code, if (sms == "000000") "111111" else "000000")
        click(R.id.login)
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // The refusal stores no token, so the empty default comes back.
        assertEquals("", App.SP!!.getString("token", ""))
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(server.user(phone))
    }

    @Test
    fun agreementLinkShowsTheTitledPage() {
        click(R.id.login_user_agreement)
        // The link's intent is taken off the queue and fed to a built BaseWebActivity, so the page
        // opens with the extras the login screen set.
        val web = Robolectric.buildActivity(BaseWebActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        assertEquals("用户服务协议", web.findViewById<TextView>(R.id.web_title).text)
        // The URL is read from the web view's shadow, which records loads without fetching
        // anything.
        assertEquals("https://dapi.example/site/service?id=39", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        // The back button finishes the page.
        web.findViewById<View>(R.id.web_back).performClick()
        assertTrue(web.isFinishing)
    }
}
