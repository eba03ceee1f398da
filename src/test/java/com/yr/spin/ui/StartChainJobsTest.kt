package com.yr.spin.ui

import android.app.Service
import android.view.KeyEvent
import android.widget.ListView
import androidx.test.platform.app.InstrumentationRegistry
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.igexin.sdk.PushManager
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.gd.MyGDActivity
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.activity.login.WelComeActivity
import com.yr.spin.ui.activity.msg.SysMsgActivity
import com.yr.spin.ui.fragment.m.MListFragment
import com.yr.spin.utils.USpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Launch, the main tabs, the reminders Main shows, the message tab and its red dot. */
@RunWith(RobolectricTestRunner::class)
class StartChainJobsTest {

    @Before
    fun setUp() = StartFlow.freshInstall()

    /** The launcher asks for consent; 不同意 -> 下一步 asks again; 同意并继续 opens Main. */
    @Test
    fun launchAsksConsentUntilAgreed() {
        assertTrue(StartFlow.launch() is WelComeActivity)
        StartFlow.tapInDialog("不同意")
        StartFlow.tapInDialog("下一步")
        StartFlow.tapInDialog("同意并继续")
        assertEquals(MainActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertFalse(USpUtils.getInstance().firstApp)
    }

    /** A kept session is refreshed from getMyInfo on launch, then Main opens. */
    @Test
    fun launchWithSessionFetchesMyInfo() {
        StartFlow.toMainAs(TestSupport.MLC)
        USpUtils.getInstance().userInfo = null
        StartFlow.launch()
        assertEquals(MainActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertEquals("锦程面料有限公司", USpUtils.getInstance().userInfo.factoryName)
    }

    /** Each role has its own tabs; a guest's tap on a tab other than Home opens Login. */
    @Test
    fun tabsByRoleAndGuestGate() {
        val guest = StartFlow.toMain()
        assertEquals(listOf("首页", "跟单服务", "圈子", "消息", "我的"), StartFlow.tabs(guest))
        StartFlow.tapTab(guest, "圈子")
        assertEquals(LoginActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertEquals(0, guest.findViewById<QMUIViewPager>(R.id.mViewPager).currentItem)
        // Back once warns, back again within two seconds leaves.
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出", StartFlow.toast())
        assertFalse(guest.isFinishing)
        guest.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(guest.isFinishing)

        val roles = mapOf(
            TestSupport.WORKER to listOf("首页", "圈子", "我的"),
            TestSupport.CHAUFFEUR to listOf("首页", "我的"),
            TestSupport.FOLLOW to listOf("首页", "消息", "我的"),
            "13800000002" to listOf("首页", "圈子", "消息", "我的"))
        for ((mobile, tabs) in roles) {
            StartFlow.freshInstall()
            assertEquals(mobile, tabs, StartFlow.tabs(StartFlow.toMainAs(mobile)))
        }
    }

    /** An unpaid follow order is announced on Main; 查看详情 opens its 待支付 list. */
    @Test
    fun unpaidOrderReminder() {
        StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.tapInDialog("查看详情")
        val intent = StartFlow.nextIntent()
        assertEquals(MyGDActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("position", -1))
    }

    /** A WeChat sign-in kept from before the account existed is bound once Main opens. */
    @Test
    fun pendingWechatBind() {
        USpUtils.getInstance().setWxLogin(true)
        USpUtils.getInstance().setWxOpenId("wx-union-job4")
        StartFlow.toMainAs(TestSupport.WORKER)
        TestSupport.waitUntil { USpUtils.getInstance().wxOpenId.isNullOrEmpty() }
        TestSupport.login(TestSupport.WORKER)
        assertEquals("wx-union-job4", USpUtils.getInstance().userInfo.wxUser.unionid)
        OpenPlatApi.getJkxTokenClientService().boundWx("", 2).blockingFirst() // unbound again for other tests
    }

    /** Texts sent while the user was away reach them after the sign-in; the message tab lists them. */
    @Test
    fun messageTab() {
        // Another merchant wrote to this account through the chat service while it was signed out.
        EMClient.getInstance().login("13800000002", "13800000002", object : EMCallBack {
            override fun onSuccess() = Unit
            override fun onError(code: Int, error: String?) = Unit
        })
        for (text in listOf("样布到了吗", "明天能发货吗")) {
            EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, TestSupport.MLC))
        }
        EMClient.getInstance().logout(true)
        val main = StartFlow.toMainAs(TestSupport.MLC) // its first sign-in clears the chats kept here
        StartFlow.dialogWith("稍后再说")?.let { StartFlow.tap(it.window!!.decorView, "稍后再说") }
        val seg = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        assertTrue(seg.getTab(3).isRedPointShowing)

        StartFlow.tapTab(main, "消息")
        assertFalse(seg.getTab(3).isRedPointShowing)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MListFragment>().single()
        assertTrue(StartFlow.texts(tab.requireView()).containsAll(listOf("13800000002", "明天能发货吗")))
        StartFlow.tap(tab.requireView(), "系统消息")
        assertEquals(SysMsgActivity::class.java.name, StartFlow.nextIntent().component!!.className)

        val conversations = tab.requireView().findViewById<ListView>(R.id.ease_conversation_list)
        conversations.performItemClick(conversations.getChildAt(0), 0, 0)
        val chat = StartFlow.nextIntent()
        assertEquals("13800000002", chat.getStringExtra("userId"))
        assertTrue(StartFlow.texts(StartFlow.start(chat)).containsAll(listOf("样布到了吗", "明天能发货吗")))
    }

    /** A chat message reaching the signed-in user while Main shows lights the 消息 tab, which lists it. */
    @Test
    fun chatMessageShowsRedDot() {
        val main = StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.dialogWith("稍后再说")?.let { StartFlow.tap(it.window!!.decorView, "稍后再说") }
        val seg = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        assertFalse(seg.getTab(3).isRedPointShowing)
        // another merchant, signed in elsewhere, writes now
        EMClient.getInstance().chatManager().sendMessage(
            EMMessage.createTxtSendMessage("还有现货吗", TestSupport.MLC).apply { from = "13800000003" })
        TestSupport.waitUntil { seg.getTab(3).isRedPointShowing }

        StartFlow.tapTab(main, "消息")
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MListFragment>().single()
        assertTrue(StartFlow.texts(tab.requireView()).containsAll(listOf("13800000003", "还有现货吗")))
    }

    /** For a role without a 消息 tab, a chat message lights no other tab. */
    @Test
    fun chatMessageWithoutMessageTab() {
        val main = StartFlow.toMainAs(TestSupport.WORKER)
        StartFlow.dialogWith("稍后再说")?.let { StartFlow.tap(it.window!!.decorView, "稍后再说") }
        EMClient.getInstance().chatManager().sendMessage(
            EMMessage.createTxtSendMessage("明天来上班吗", TestSupport.WORKER).apply { from = "13800000003" })
        TestSupport.waitUntil { true }
        val seg = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        assertFalse((0 until seg.tabCount).any { seg.getTab(it).isRedPointShowing })
    }

    /** A push message lights the 消息 tab until 系统消息 (SysMsgActivity) has been opened. */
    @Test
    fun pushMessageShowsRedDotUntilRead() {
        val main = StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.dialogWith("稍后再说")?.let { StartFlow.tap(it.window!!.decorView, "稍后再说") }
        PushManager.getInstance().receiveNotification("认证通过", "您的企业认证已通过")
        // the system starts the push receiver the push service names
        val push = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildService(Class.forName(push.component!!.className) as Class<Service>, push).create().startCommand(0, 1)
        val seg = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        TestSupport.waitUntil { seg.getTab(3).isRedPointShowing }

        StartFlow.tapTab(main, "消息")
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MListFragment>().single()
        StartFlow.tap(tab.requireView(), "系统消息")
        StartFlow.next()
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main) // back on Main
        assertFalse(seg.getTab(3).isRedPointShowing)
    }
}
