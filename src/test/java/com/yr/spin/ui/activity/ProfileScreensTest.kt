/*
 * Walks the profile screens end to end. Each test creates or logs in a user, drives one screen
 * through its normal flow, then reads the result back from ServerState, and for the phone change
 * also from the stored userInfo. Sending a code, uploading pictures and saving all finish after
 * the click, so the next step waits on TestSupport.waitUntil before it proceeds. The user helper
 * fetches the users row by id and fails the test if the row is missing.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.ScreenKit.awaitToast
import com.yr.spin.ui.activity.ScreenKit.newUser
import com.yr.spin.ui.activity.my.ATActivity
import com.yr.spin.ui.activity.my.CTelKfActivity
import com.yr.spin.ui.activity.my.EnActivity
import com.yr.spin.ui.activity.my.FAddressActivity
import com.yr.spin.ui.activity.my.FeedBackActivity
import com.yr.spin.ui.activity.my.MainBusinessActivity
import com.yr.spin.ui.activity.my.RecommendActivity
import com.yr.spin.ui.activity.my.SettlementActivity
import com.yr.spin.ui.activity.my.TelActivity
import com.yr.spin.utils.USpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ApiServer
import server.ServerState

/** Bound phone, agreement / about / compensation, factory fields, production photos, settling in, feedback. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.server()

    /**
     * Throws if no users row has this id.
     */
    private fun user(id: Int) = ServerState.row("users", id)!!

    @Test
    fun changeBoundPhone() {
        val id = newUser()
        val old = user(id).get("mobile").asString
        val a = Robolectric.buildActivity(TelActivity::class.java).setup().get()
        assertEquals("当前绑定的手机是： $old", a.findViewById<TextView>(R.id.mNowTel).text.toString())
        a.findViewById<View>(R.id.mTelSendCode).performClick()
        awaitToast("验证码已发送")
        // ApiServer.smsCode returns the code the server sent to that number, so the real code is
        // entered.
        a.findViewById<EditText>(R.id.mTelCode).setText(ApiServer.smsCode(old))
        a.findViewById<View>(R.id.mTelNext).performClick()
        // The second step becomes visible only after the server accepts the old number's code.
        TestSupport.waitUntil { a.findViewById<View>(R.id.mTelLl2).visibility == View.VISIBLE }
        // Keeps the last 4 digits of the old number after "1660000". For example, 13500001234
        // becomes 16600001234.
        val new = "1660000" + old.takeLast(4)
        a.findViewById<EditText>(R.id.mNewTel).setText(new)
        a.findViewById<View>(R.id.mTelNewSendCode).performClick()
        // Waits until the server has issued a code for the new number before reading it.
        TestSupport.waitUntil { ApiServer.smsCode(new) != null }
        a.findViewById<EditText>(R.id.mTelNewCode).setText(ApiServer.smsCode(new))
        a.findViewById<View>(R.id.mTelSubmit).performClick()
        TestSupport.waitUntil { a.isFinishing }
        // Both the server row and the locally stored userInfo must hold the new number.
        assertEquals(new, user(id).get("mobile").asString)
        assertEquals(new, USpUtils.getInstance().userInfo.mobile)
    }

    @Test
    fun agreementAboutAndCompensationTexts() {
        TestSupport.login(TestSupport.MLC)
        val sysSet = ServerState.row("sysSet", 1)!!
        // Each screen type maps to one sysSet column: 1 to compensationStatement, 2 to aboutUs, 3
        // to registrationProtocol.
        for ((type, field) in listOf(1 to "compensationStatement", 2 to "aboutUs", 3 to "registrationProtocol")) {
            val a = Robolectric.buildActivity(ATActivity::class.java, Intent(context, ATActivity::class.java).putExtra("type", type)).setup().get()
            val text = a.findViewById<TextView>(R.id.mCompentsationTv)
            TestSupport.waitUntil { text.text.isNotEmpty() }
            // Newlines are turned into spaces on both sides and the screen text is trimmed, so
            // only the wording is compared.
            assertEquals(sysSet.get(field).asString.replace("\n", " "), text.text.toString().replace("\n", " ").trim())
        }
    }

    @Test
    fun editFactoryFields() {
        val id = newUser()
        Robolectric.buildActivity(CTelKfActivity::class.java).setup().get().run {
            findViewById<EditText>(R.id.mkfTel).setText("13512345678")
            findViewById<View>(R.id.mKfSubmit).performClick()
            TestSupport.waitUntil { isFinishing }
        }
        Robolectric.buildActivity(MainBusinessActivity::class.java).setup().get().run {
            findViewById<EditText>(R.id.mMainBusinessEt).setText("牛仔布")
            findViewById<View>(R.id.mMainBusinessSubmit).performClick()
            TestSupport.waitUntil { isFinishing }
        }
        Robolectric.buildActivity(RecommendActivity::class.java).setup().get().run {
            findViewById<EditText>(R.id.mRecommendEt).setText("二十年织造经验")
            findViewById<View>(R.id.mRecommendSubmit).performClick()
            TestSupport.waitUntil { isFinishing }
        }
        Robolectric.buildActivity(FAddressActivity::class.java).setup().get().run {
            val area = findViewById<TextView>(R.id.mFAddressEt)
            // The area wheel can only be opened once its first list has loaded.
            TestSupport.waitUntil { (this as FAddressActivity).mList1 != null }
            area.performClick()
            ScreenKit.tapDialog("确定") // 浙江省 杭州市, the first of each wheel
            assertEquals("浙江省杭州市", area.text.toString())
            findViewById<EditText>(R.id.mFAddressDEt).setText("文三路 1 号")
            findViewById<View>(R.id.mCsAdSubmit).performClick()
            TestSupport.waitUntil { isFinishing }
        }
        val u = user(id)
        assertEquals("13512345678", u.get("serviceMobile").asString)
        assertEquals("牛仔布", u.get("factoryMainType").asString)
        assertEquals("二十年织造经验", u.get("factoryIntroduce").asString)
        assertEquals("11", u.get("factoryAreaCode").asString)
        assertEquals("文三路 1 号", u.get("factoryAddress").asString)
        // The full address is the chosen area followed directly by the detail text.
        assertEquals("浙江省杭州市文三路 1 号", u.get("factoryAllAddress").asString)
    }

    @Test
    fun productionEnvironmentPhotos() {
        val id = newUser()
        val a = Robolectric.buildActivity(EnActivity::class.java).setup().get()
        val grid = a.findViewById<RecyclerView>(R.id.enRecycleview)
        TestSupport.waitUntil { true }
        // Tapping the first cell opens the picker, and two pictures are picked.
        ScreenKit.tapRow(grid, 0)
        ScreenKit.pick(a, ScreenKit.picture("env1"), ScreenKit.picture("env2"))
        // Two picked pictures make 3 cells, so the grid holds one cell besides the pictures.
        assertEquals(3, grid.adapter!!.itemCount)
        a.findViewById<View>(R.id.mEnSubmit).performClick()
        awaitToast("保存成功")
        val images = ServerState.rows("factoryImages").filter { it.get("factoryId").asInt == id }
        // Only the two picked pictures are stored, each as an uploaded path.
        assertEquals(2, images.size)
        assertTrue(images.all { it.get("images").asString.startsWith("upload/") })
        assertTrue(a.isFinishing)
    }

    @Test
    fun settleInAsACompany() {
        val id = newUser(fields = arrayOf("status" to "NOT_AUTH"))
        val a = Robolectric.buildActivity(SettlementActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.mQyName).setText("测试纺织有限公司")
        a.findViewById<EditText>(R.id.mQyFr).setText("王五")
        a.findViewById<EditText>(R.id.mQyTel).setText("13512340000")
        a.findViewById<EditText>(R.id.mQyIdCode).setText("330100199001011234")
        // The three photo slots are filled one after another. Each pass waits for the server's
        // upload count to rise before the next slot is tapped.
        for (slot in listOf(R.id.mQyZmRel, R.id.mQyIdRel, R.id.mQyIdBackRel)) {
            val uploads = ServerState.uploads()
            ScreenKit.tap(a.findViewById(slot))
            ScreenKit.pick(a, ScreenKit.picture())
            TestSupport.waitUntil { ServerState.uploads() > uploads }
            Thread.sleep(100); TestSupport.waitUntil { true }
        }
        a.findViewById<View>(R.id.mNowSettlement).performClick()
        TestSupport.waitUntil { a.isFinishing }
        val u = user(id)
        // A submitted company form leaves the user awaiting audit with COMPANY as the auth type.
        assertEquals("TO_AUDIT", u.get("status").asString)
        assertEquals("COMPANY", u.get("companyAuthType").asString)
        assertEquals("测试纺织有限公司", u.get("companyName").asString)
        assertTrue(u.get("identityFront").asString.startsWith("upload/"))
    }

    @Test
    fun feedback() {
        newUser()
        val a = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        a.findViewById<EditText>(R.id.mFeedTitle).setText("列表加载慢")
        a.findViewById<EditText>(R.id.mFeedCancal).setText("产品列表第二页要等很久")
        ScreenKit.tapRow(a.findViewById(R.id.feedRecycleview), 0)
        ScreenKit.pick(a, ScreenKit.picture())
        a.findViewById<View>(R.id.mFeedSubmit).performClick()
        // Success is shown in a dialog rather than a toast. The screen closes only after its
        // button is tapped.
        TestSupport.waitUntil { "反馈成功" in ScreenKit.dialogTexts() }
        // The newest feedback row is taken as the one just sent.
        val fb = ServerState.rows("feedbacks").last()
        assertEquals("列表加载慢", fb.get("title").asString)
        ScreenKit.tapDialog("确定")
        assertTrue(a.isFinishing)
    }
}
