/*
 * Tests the forgotten-password screen in two ways. The full path requests a code, reads it back
 * from the server, resets the password and proves the change by logging in. A second test enters
 * one bad field at a time to check the order of validation. The seed user's password is put back
 * afterwards, because other tests sign in with it.
 */
package com.yr.spin.ui.activity.login

import android.widget.EditText
import android.widget.TextView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** Forgotten password, and the checks the screen makes on what is entered. */
@RunWith(RobolectricTestRunner::class)
class FgActivityTest {

    /**
     * Sets all three fields on every call, so each call replaces whatever the previous one left.
     */
    private fun fill(activity: FgActivity, tel: String, code: String, pwd: String) {
        activity.findViewById<EditText>(R.id.mFgTel).setText(tel)
        activity.findViewById<EditText>(R.id.mFgCode).setText(code)
        activity.findViewById<EditText>(R.id.mFgPwd).setText(pwd)
    }

    /**
     * Idles the main looper after the tap so the posted toast is shown before its text is read.
     */
    private fun toastAfterTapping(activity: FgActivity, id: Int): String {
        activity.findViewById<TextView>(id).performClick()
        ShadowLooper.idleMainLooper()
        return toastText()
    }

    // the app's toasts (utilcode ToastUtils) carry their text in the toast's own view
    private fun toastText(): String =
        (ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)).text.toString()

    @Before
    fun setUp() = TestSupport.server()

    @Test
    fun aCodeFromTheServerLetsTheUserSetANewPassword() {
        // An existing seed user, because the reset needs an account the server already knows.
        val mobile = "13800000005"
        // as LoginActivity starts it: no extras
        val activity = Robolectric.buildActivity(FgActivity::class.java).setup().get()
        fill(activity, mobile, "", "")
        activity.findViewById<TextView>(R.id.mFgSCode).performClick()
        // The send-code request is asynchronous. The test waits until the server has recorded a
        // code for this mobile before typing it in.
        TestSupport.waitUntil { ApiServer.smsCode(mobile) != null }
        fill(activity, mobile, ApiServer.smsCode(mobile)!!, "newpass9")
        activity.findViewById<TextView>(R.id.mFgSubmit).performClick()
        // The screen finishes on success, and only then is the success toast read.
        TestSupport.waitUntil { activity.isFinishing }
        assertEquals("密码已重置", toastText())
        val api = OpenPlatApi.getJkxClientService()
        try {
            // Checks the server side directly: the new password logs in with code 200, and the old
            // shared password no longer does.
            assertEquals(200, api.login(mobile, "newpass9").blockingFirst().code)
            assertTrue(api.login(mobile, TestSupport.PASSWORD).blockingFirst().code != 200)
        } finally { // give the seed user its password back for the other tests
            api.getSms(mobile, 2).blockingFirst()
            api.forgetPwd(ApiServer.smsCode(mobile)!!, mobile, TestSupport.PASSWORD).blockingFirst()
        }
    }

    @Test
    fun entriesAreCheckedBeforeAnythingIsSent() {
        val activity = Robolectric.buildActivity(FgActivity::class.java).setup().get()
        // With every field empty, the send-code button already refuses with the phone prompt.
        assertEquals("请填写手机号", toastAfterTapping(activity, R.id.mFgSCode))
        fill(activity, "", "1234", "secret1")
        assertEquals("请填写手机号", toastAfterTapping(activity, R.id.mFgSubmit))
        // A 7-digit number passes the emptiness check but fails the length check.
        fill(activity, "1380000", "1234", "secret1")
        assertEquals("手机号长度不对", toastAfterTapping(activity, R.id.mFgSubmit))
        // Each fill leaves exactly one field wrong, so each toast shows which check comes first:
        // phone, then length, then code, then password.
        fill(activity, "13800000001", "", "secret1")
        assertEquals("请输入验证码", toastAfterTapping(activity, R.id.mFgSubmit))
        fill(activity, "13800000001", "1234", "")
        assertEquals("请填写密码", toastAfterTapping(activity, R.id.mFgSubmit))
    }
}
