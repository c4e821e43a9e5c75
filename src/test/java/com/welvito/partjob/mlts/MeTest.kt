/*
 * Covers the Me tab of MainActivity: the profile and balance, invite-code activation and phone
 * binding on RegisterActivity. meTab builds the main screen, taps the Me tab and returns the
 * activity with its single MeFragment. The tests then read that fragment's text views while the
 * server changes balances and users. Codes and the inviter's invite code always come from the test
 * server, so the tests depend on its state, not on fixed values.
 */
package com.welvito.partjob.mlts

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvito.partjob.mlts.net.ui.activity.main.MainActivity
import com.welvito.partjob.mlts.net.ui.fragment.me.MeFragment
import com.welvito.partjob.mlts.net.ui.fragment.me.task.register.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 14-16: the Me tab's profile and balance, the invite code, binding a phone. */
class MeTest : ServerTest() {
    /**
     * The looper is idled after the tap so the MeFragment is attached before it is looked up.
     */
    private fun meTab(): Pair<MainActivity, MeFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_me).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<MeFragment>().single()
    }

    /**
     * requireView throws if the fragment has no view, so reads before attachment fail loudly.
     */
    private fun MeFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun meTabShowsProfileAndRefreshesEachShow() {
        val phone = "13800000014"
        loggedIn(phone)
        App.EDIT!!.putString("nickname", "小王").commit()
        // A credit of "2.5" shows as "2.50" in both balance and total; a later credit of "1"
        // brings both to "3.50".
        server.credit(phone, "2.5", "任务奖励")
        val (main, me) = meTab()
        waitFor("balance") { me.text(R.id.me_balance) == "2.50" }
        assertEquals("2.50", me.text(R.id.me_total))
        assertEquals("小王", me.text(R.id.me_title_user))
        // With no inviter set, the teacher line reads ID：0.
        assertEquals("ID：0", me.text(R.id.me_teacher))
        assertEquals(server.user(phone).inviteCode, App.SP!!.getString("inviteCode", ""))
        server.credit(phone, "1", "任务奖励")
        // Switching away and back makes the same me instance reload, which the wait on the new
        // balance shows.
        main.findViewById<View>(R.id.main_home).performClick()
        main.findViewById<View>(R.id.main_me).performClick()
        waitFor("refreshed balance") { me.text(R.id.me_balance) == "3.50" }
        assertEquals("3.50", me.text(R.id.me_total))
    }

    @Test
    fun inviteCodeSetsInviterOnceThenToasts() {
        server.login("13800000150")
        val inviter = server.user("13800000150")
        val phone = "13800000015"
        loggedIn(phone)
        val (_, me) = meTab()
        // isInvite reads "1" once the profile has loaded, and the activate tap waits for that.
        waitFor("invite state") { me.isInvite == "1" }
        me.requireView().findViewById<View>(R.id.me_activate).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // typed: the keyboard edits the field's Editable, which the save handler holds
        dialog.findViewById<EditText>(R.id.dialog_input).text.append(inviter.inviteCode)
        dialog.findViewById<View>(R.id.dialog_save).performClick()
        waitFor("inviter shown") { me.text(R.id.me_teacher) == "ID：${inviter.id}" }
        assertEquals("激活邀请码成功", ShadowToast.getTextOfLatestToast())
        assertEquals(inviter.id, server.user(phone).inviterId)
        // A second activate is refused with a toast instead of a dialog.
        me.requireView().findViewById<View>(R.id.me_activate).performClick()
        assertEquals("超过有效期", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindPhoneWithTheSentCode() {
        loggedIn("13800000016")
        val id = server.user("13800000016").id
        // The stored phone is cleared, so the final check shows the bind wrote it.
        App.EDIT!!.putString("phone", "").commit()
        val a = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val mobile = a.findViewById<EditText>(R.id.registered_mobile)
        val toCode = a.findViewById<TextView>(R.id.registered_to_code)
        // Seven digits fail the phone check and send nothing.
        mobile.setText("1390000")
        toCode.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        mobile.setText("13900000016")
        toCode.performClick()
        waitFor("code sent") { ShadowToast.getTextOfLatestToast() == "短信验证码已发送" }
        // Right after a send, the countdown shows 59 seconds.
        assertEquals("59秒", toCode.text.toString())
        val sent = server.lastSmsCode("13900000016", "bind")
        val code = a.findViewById<EditText>(R.id.registered_code)
        // The wrong code is chosen to differ from the sent one: 000001 if the server sent 000000,
        // otherwise 000000.
        code.setText(if (sent == "000000") "000001" else "000000")
        a.findViewById<View>(R.id.registered_login).performClick()
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        code.setText(sent)
        a.findViewById<View>(R.id.registered_login).performClick()
        waitFor("bound") { a.isFinishing }
        // Binding finishes the screen with result code 101 and the new phone in the "phone" extra.
        assertEquals(101, shadowOf(a).resultCode)
        assertEquals("13900000016", shadowOf(a).resultIntent.getStringExtra("phone"))
        assertEquals("13900000016", App.SP!!.getString("phone", ""))
        // The lookup by the new number gives the old id, so the existing user was updated rather
        // than a new one made.
        assertEquals(id, server.user("13900000016").id)
    }
}
