/*
 * Tests ChatActivity against the test server and chat client, with the MLC account signed in to
 * both the app and chat in signIn before each test. chatWith builds the screen with a fixed
 * factoryId of 2 and the peer's chat id. One test sends a text and finds it in the message list.
 * The other opens a chat with the user's own id and expects a refusal dialog that finishes the
 * screen on confirmation.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.yr.spin.R
import com.yr.spin.TestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** One-to-one chat. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {

    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        // as MainActivity signs in to the chat service: the mobile is the chat id
        EMClient.getInstance().login(TestSupport.MLC, TestSupport.MLC, object : EMCallBack {
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
        })
    }

    // as FirmDetailActivity starts it: the factory's id and its chat id
    private fun chatWith(userId: String) = Robolectric.buildActivity(ChatActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChatActivity::class.java)
            .putExtra("factoryId", 2).putExtra("userId", userId)).setup().get()

    @Test
    fun aSentTextShowsInTheChat() {
        val activity = chatWith("13800000002")
        activity.findViewById<EditText>(R.id.ease_chat_input).setText("请问有现货吗")
        activity.findViewById<TextView>(R.id.ease_chat_send).performClick()
        // Sending posts work to the main looper; idling it lets the list adapter pick up the new
        // message before it is read.
        ShadowLooper.idleMainLooper()
        val list = activity.findViewById<ListView>(R.id.ease_chat_message_list)
        // other tests may have written to this firm before: the sent text is the newest row
        val row = list.adapter.getView(list.adapter.count - 1, null, list)
        assertEquals("请问有现货吗", row.findViewById<TextView>(R.id.ease_message_text).text.toString())
    }

    @Test
    fun chattingWithOneselfIsRefused() {
        val activity = chatWith(TestSupport.MLC)
        // The refusal dialog is shown while the activity is set up, so it is the latest dialog as
        // soon as chatWith returns.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("不可跟自己聊天", dialog.findViewById<TextView>(R.id.mPopMsg).text.toString())
        dialog.findViewById<TextView>(R.id.mPopPositive).performClick()
        assertTrue(activity.isFinishing)
    }
}
