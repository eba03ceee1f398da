/*
 * Builds single screens directly with Robolectric against the test server started in setUp, and
 * each test signs in its own user. The tests cover the location picker and the HomeEvent it posts,
 * a mass price inquiry sent as chat messages to chosen firms, the news list, an article's detail
 * with a new comment, system messages, and a worker's search of openings. Expected values are read
 * from ServerState tables rather than fixed, so the checks follow whatever rows the server holds.
 * Started activities are caught as intents through shadowOf and, where needed, built from those
 * intents.
 */
package com.yr.spin.ui.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hyphenate.EMCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMTextMessageBody
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.constant.UserPreference
import com.yr.spin.ui.activity.ScreenKit.dialogTexts
import com.yr.spin.ui.activity.home.HotDesActivity
import com.yr.spin.ui.activity.home.HotListActivity
import com.yr.spin.ui.activity.home.MassFirPriceActivity
import com.yr.spin.ui.activity.home.ModifylocationActivity
import com.yr.spin.ui.activity.home.SelectFirmActivity
import com.yr.spin.ui.activity.msg.SysMsgActivity
import com.yr.spin.ui.activity.zp.WYQZActivity
import com.yr.spin.ui.activity.zp.ZpDetailActivity
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.event.HomeEvent
import com.yr.spin.utils.JsApi
import com.yr.spin.utils.USpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ServerState
import wendu.dsbridge.DWebView

/** Change location, mass price inquiry, news list, news detail and comment, worker browses openings, system messages. */
@RunWith(RobolectricTestRunner::class)
class BrowseScreensTest {

    /**
     * The Robolectric application, used for permission grants and to build explicit intents.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.server()

    /**
     * Counts HomeEvents posted on the default EventBus; changeLocation registers it and expects
     * one event per confirmed city change.
     */
    class HomeEvents {
        var count = 0
        @Subscribe
        fun onHome(e: HomeEvent) { count++ }
    }

    @Test
    fun changeLocation() {
        TestSupport.login(TestSupport.MLC)
        // The stored code is emptied before the screen opens, so both later code checks read
        // values this test's confirmations wrote.
        USpUtils.getInstance().loctionCode = ""
        // Location permissions are granted up front so the screen can locate the device without a
        // permission prompt.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val events = HomeEvents().also { EventBus.getDefault().register(it) }
        // The try/finally unregisters the counter even when an assertion fails, so it does not
        // keep receiving events in later tests.
        try {
            val a = Robolectric.buildActivity(ModifylocationActivity::class.java).setup().get()
            // the device is in Hangzhou (adcode 330100): the screen offers it
            TestSupport.waitUntil { "是否切换到新地址，杭州市" in dialogTexts() }
            ScreenKit.tapDialog("确定")
            assertEquals("杭州市", a.findViewById<TextView>(R.id.mMLocationAddress).text.toString())
            assertEquals("11", USpUtils.getInstance().loctionCode)
            assertEquals(1, events.count)
            // or a city of the list, in pinyin order: 佛山市 first
            val cities = a.findViewById<RecyclerView>(R.id.mSortRecycleView)
            // The city list loads asynchronously; the test waits for six rows before tapping the
            // first.
            TestSupport.waitUntil { cities.adapter!!.itemCount == 6 }
            ScreenKit.tapRow(cities, 0)
            ScreenKit.tapDialog("确定")
            assertEquals("佛山市", USpUtils.getInstance().loctionName)
            assertEquals("32", USpUtils.getInstance().loctionCode)
            assertEquals(2, events.count)
            // The second confirmation, from the list, also finishes the screen, and the count of
            // two shows that each confirmation posted exactly one HomeEvent.
            assertTrue(a.isFinishing)
        } finally {
            EventBus.getDefault().unregister(events)
        }
    }

    @Test
    fun massPriceInquiryReachesEachChosenFirm() {
        TestSupport.login(TestSupport.MLC)
        // The signed-in user's mobile is used as both the chat id and the password for the chat
        // login below.
        val me = USpUtils.getInstance().userInfo.mobile
        EMClient.getInstance().login(me, me, object : EMCallBack { // as MainActivity signs in to chat
            override fun onSuccess() {}
            override fun onError(code: Int, error: String?) {}
            override fun onProgress(progress: Int, status: String?) {}
        })
        // as FirmListActivity starts it
        val mass = Robolectric.buildActivity(MassFirPriceActivity::class.java,
            Intent(context, MassFirPriceActivity::class.java).putExtra("factoryType", "YRJGC")).setup().get()
        mass.findViewById<EditText>(R.id.mEditValue).setText("活性印花 3000 米报价")
        mass.findViewById<View>(R.id.mSelctCs).performClick()
        // Choosing firms starts another activity. That intent is used as is to build
        // SelectFirmActivity, so whatever extras MassFirPriceActivity put in reach it.
        val next = shadowOf(mass).nextStartedActivity
        val select = Robolectric.buildActivity(SelectFirmActivity::class.java, next).setup().get()
        val firms = select.findViewById<RecyclerView>(R.id.mSelectRecycle)
        // mSList fills asynchronously. At least one firm is needed, and take(2) picks up to two,
        // so the test works with one or more firms listed.
        TestSupport.waitUntil { select.mSList!!.size >= 1 }
        val chosen = select.mSList!!.take(2)
        chosen.indices.forEach { ScreenKit.tapRow(firms, it) }
        // The counter reflects how many rows were tapped, for example 已选择2家 when two firms were
        // chosen.
        assertEquals("已选择${chosen.size}家", select.findViewById<TextView>(R.id.mSelectNumber).text.toString())
        select.findViewById<View>(R.id.mSelectMassPrice).performClick()
        // The confirmation dialog appears once sending is done; then each chosen firm's
        // conversation, keyed by its mobile, must end with the inquiry text.
        assertTrue("消息发送成功，是否返回" in dialogTexts())
        for (firm in chosen) {
            val last = EMClient.getInstance().chatManager().getConversation(firm.mobile).lastMessage
            assertEquals("活性印花 3000 米报价", (last.body as EMTextMessageBody).message)
        }
        ScreenKit.tapDialog("确定")
        assertTrue(select.isFinishing)
    }

    @Test
    fun newsListOpensTheArticle() {
        TestSupport.login(TestSupport.MLC)
        val a = Robolectric.buildActivity(HotListActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.mHotRecycle)
        // The list is complete once its row count matches the news table. Row 0 is then expected
        // to be the newest by createTime, opened with APP_HY_HOT as url and its id as the id
        // extra.
        TestSupport.waitUntil { list.adapter!!.itemCount == ServerState.rows("news").size }
        ScreenKit.tapRow(list, 0)
        val article = shadowOf(a).nextStartedActivity
        assertEquals(JsWebActivity::class.java.name, article.component!!.className)
        assertEquals(UserPreference.APP_HY_HOT, article.getStringExtra("url"))
        val newest = ServerState.rows("news").maxByOrNull { it.get("createTime").asString }!!
        assertEquals(newest.get("id").asInt, article.getIntExtra("id", 0))
    }

    @Test
    fun newsDetailFromTheArticleAndAComment() {
        // newUser returns the new account's id, which is matched against the stored comment's
        // userId at the end.
        val me = ScreenKit.newUser()
        // the article page, as HotListActivity opens news 2, asks for its comments through the app's JsApi
        val web = Robolectric.buildActivity(JsWebActivity::class.java, Intent(context, JsWebActivity::class.java)
            .putExtra("url", UserPreference.APP_HY_HOT).putExtra("id", 2)).setup().get()
        // The page's JS bridge object, registered under the name api, is fetched from the shadow
        // WebView and called directly instead of running the page script.
        val api = shadowOf(web.findViewById<DWebView>(R.id.mDWebView)).getJavascriptInterface("api") as JsApi
        api.toHotDes("2")
        val detail = shadowOf(web).nextStartedActivity
        assertEquals(HotDesActivity::class.java.name, detail.component!!.className)
        val a = Robolectric.buildActivity(HotDesActivity::class.java, detail).setup().get()
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.mHotDesTitle).text.toString() == "印染行业节能改造指南" }
        // Counting news 2's existing comments first makes the expected header relative; for
        // example, 3 stored comments give 评论（4） after the post.
        val comments = ServerState.rows("newsComments").count { it.get("newsId").asInt == 2 }
        val input = a.findViewById<EditText>(R.id.mHotAppise)
        input.setText("很实用")
        // The IME search action on the input submits the comment; on success the header count must
        // rise and the field be emptied.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        ScreenKit.awaitToast("评论成功")
        TestSupport.waitUntil { a.findViewById<TextView>(R.id.mHotPriser).text.toString() == "评论（${comments + 1}）" }
        assertEquals("", input.text.toString())
        assertTrue(ServerState.rows("newsComments").any { it.get("userId").asInt == me && it.get("content").asString == "很实用" })
    }

    @Test
    fun systemMessages() {
        TestSupport.login(TestSupport.MLC)
        val a = Robolectric.buildActivity(SysMsgActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.mSysMsgRecycle)
        // The test waits until the list has one row per notification. layoutAll then lays the rows
        // out so that child 0 exists and can be checked for the newest title.
        TestSupport.waitUntil { list.adapter!!.itemCount == ServerState.rows("notifications").size }
        ScreenKit.layoutAll(list)
        val newest = ServerState.rows("notifications").maxByOrNull { it.get("createTime").asString }!!
        assertTrue(ScreenKit.texts(list.getChildAt(0)).contains(newest.get("title").asString))
    }

    @Test
    fun workerBrowsesOpenings() {
        TestSupport.login(TestSupport.WORKER)
        // as HomeAdapter starts it
        val a = Robolectric.buildActivity(WYQZActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.mZpRcycle)
        // Only rows with status 1 are expected in the list, and the keyword search narrows them to
        // position names containing 挡车.
        val open = ServerState.rows("recruitments").filter { it.get("status").asInt == 1 }
        TestSupport.waitUntil { list.adapter!!.itemCount == open.size }
        val search = a.findViewById<EditText>(R.id.mZpSearchEt)
        search.setText("挡车")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val matching = open.filter { it.get("positionName").asString.contains("挡车") }
        TestSupport.waitUntil { list.adapter!!.itemCount == matching.size }
        ScreenKit.tapRow(list, 0)
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(ZpDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen gets the job as the parcelable zp extra together with the boolean zpx
        // flag, and both are checked here.
        assertTrue(detail.getBooleanExtra("zpx", false))
        val job = detail.getParcelableExtra<ZpLEntity.ZpListEntity>("zp")!!
        assertTrue(job.positionName.contains("挡车"))
    }
}
