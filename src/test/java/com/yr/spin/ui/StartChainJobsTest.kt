package com.yr.spin.ui

import android.view.KeyEvent
import android.widget.ListView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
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
import com.yr.spin.ui.event.HxMsgEvent
import com.yr.spin.ui.fragment.m.MListFragment
import com.yr.spin.utils.USpUtils
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 1-4 and 76: launch, the main tabs, the reminders Main shows, the message tab. */
@RunWith(RobolectricTestRunner::class)
class StartChainJobsTest {

    @Before
    fun setUp() = StartFlow.freshInstall()

    /** Job 1: the launcher asks for consent; 不同意 -> 下一步 asks again; 同意并继续 opens Main. */
    @Test
    fun launchAsksConsentUntilAgreed() {
        assertTrue(StartFlow.launch() is WelComeActivity)
        StartFlow.tapInDialog("不同意")
        StartFlow.tapInDialog("下一步")
        StartFlow.tapInDialog("同意并继续")
        assertEquals(MainActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertFalse(USpUtils.getInstance().firstApp)
    }

    /** Job 1: a kept session is refreshed from getMyInfo on launch, then Main opens. */
    @Test
    fun launchWithSessionFetchesMyInfo() {
        StartFlow.toMainAs(TestSupport.MLC)
        USpUtils.getInstance().userInfo = null
        StartFlow.launch()
        assertEquals(MainActivity::class.java.name, StartFlow.nextIntent().component!!.className)
        assertEquals("锦程面料有限公司", USpUtils.getInstance().userInfo.factoryName)
    }

    /** Job 2: each role has its own tabs; a guest's tap on a tab other than Home opens Login. */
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

    /** Job 3: an unpaid follow order is announced on Main; 查看详情 opens its 待支付 list. */
    @Test
    fun unpaidOrderReminder() {
        StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.tapInDialog("查看详情")
        val intent = StartFlow.nextIntent()
        assertEquals(MyGDActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("position", -1))
    }

    /** Job 4: a WeChat sign-in kept from before the account existed is bound once Main opens. */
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

    /** Job 76: the message tab shows the conversations and the way to the system messages. */
    @Test
    fun messageTab() {
        USpUtils.getInstance().deleteChatMsg() // a kept session: its chats were cleared once already
        // Another merchant wrote to this account through the chat service.
        EMClient.getInstance().login("13800000002", "13800000002", object : EMCallBack {
            override fun onSuccess() = Unit
            override fun onError(code: Int, error: String?) = Unit
            override fun onProgress(progress: Int, status: String?) = Unit
        })
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("样布到了吗", TestSupport.MLC))
        EMClient.getInstance().logout(true)
        val main = StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.dialogWith("稍后再说")?.let { StartFlow.tap(it.window!!.decorView, "稍后再说") }
        EventBus.getDefault().post(HxMsgEvent())
        val seg = main.findViewById<QMUITabSegment>(R.id.mTabSegment)
        assertTrue(seg.getTab(3).isRedPointShowing)

        StartFlow.tapTab(main, "消息")
        assertFalse(seg.getTab(3).isRedPointShowing)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<MListFragment>().single()
        assertTrue(StartFlow.texts(tab.requireView()).containsAll(listOf("13800000002", "样布到了吗")))
        StartFlow.tap(tab.requireView(), "系统消息")
        assertEquals(SysMsgActivity::class.java.name, StartFlow.nextIntent().component!!.className)

        val conversations = tab.requireView().findViewById<ListView>(R.id.ease_conversation_list)
        conversations.performItemClick(conversations.getChildAt(0), 0, 0)
        val chat = StartFlow.nextIntent()
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("13800000002", chat.getStringExtra("userId"))
    }
}
