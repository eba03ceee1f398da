/*
 * Runs the VIP purchase, order payment and transaction-record screens against the test server.
 * Each test checks what the screen shows and the rows ServerState holds afterwards. wechatAnswers
 * builds the Intent the WeChat app would send and runs WXPayEntryActivity with it, while payScreen
 * opens PayActivity with a price and an order number. In the payment test, VipActivity stays open
 * throughout so it can receive the paid result. The failed Alipay and WeChat attempts each leave a
 * dialog that is dismissed with its retry button before the next attempt.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.mm.opensdk.modelpay.PayResp
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.ScreenKit.dialogTexts
import com.yr.spin.ui.activity.my.TransactionActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.utils.USpUtils
import com.yr.spin.wxapi.WXPayEntryActivity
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

/** Buying VIP; paying an order (Alipay / WeChat answer unpaid; a paid result reaches the subscribers); transaction records. */
@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest {

    /**
     * Application context used to build the Intents for WXPayEntryActivity and PayActivity.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestSupport.server()

    /** WeChat's answer to a payment, as the WeChat app hands it to WXPayEntryActivity. */
    private fun wechatAnswers(errCode: Int, errStr: String?) {
        // errCode and errStr end up in PayActivity's dialog. For example, -1 with "签名错误" shows as
        // "支付失败:签名错误".
        val resp = PayResp().apply { this.errCode = errCode; this.errStr = errStr; prepayId = "prepay_x" }
        val content = "weixin://sendresp"
        // The same SDK value goes into both the sdkVersion extra and the checksum input.
        val sdk = Build.VERSION.SDK_INT
        val intent = Intent(context, WXPayEntryActivity::class.java)
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", sdk)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
        // The entry screen must already be finishing right after setup.
        assertTrue(entry.isFinishing)
        TestSupport.waitUntil { true }
    }

    /**
     * price goes in as a Double extra, which PayActivity displays as "15.0" for 15.0.
     */
    private fun payScreen(orderNum: String, price: Double) = Robolectric.buildActivity(PayActivity::class.java,
        Intent(context, PayActivity::class.java).putExtra("price", price).putExtra("orderNum", orderNum)).setup().get()

    @Test
    fun buyVipEndsInPayment() {
        val id = ScreenKit.newUser()
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        assertEquals("获取特权", vip.findViewById<TextView>(R.id.mVipSub).text.toString())
        val plans = vip.findViewById<RecyclerView>(R.id.mVipRecycle)
        // Two plans are loaded. Row 1 is the 12-month plan, whose order is checked below at 150.0.
        TestSupport.waitUntil { plans.adapter!!.itemCount == 2 }
        ScreenKit.tapRow(plans, 1) // 12 个月
        vip.findViewById<View>(R.id.mVipSub).performClick()
        TestSupport.waitUntil { shadowOf(vip).peekNextStartedActivity() != null }
        val pay = shadowOf(vip).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals(150.0, pay.getDoubleExtra("price", 0.0), 0.0)
        // The order number PayActivity received must match exactly one stored order, owned by the
        // new user.
        val order = ServerState.rows("orders").single { it.get("orderNum").asString == pay.getStringExtra("orderNum") }
        assertEquals(id, order.get("userId").asInt)
        assertEquals(150.0, order.get("shouldMoney").asDouble, 0.0)
    }

    @Test
    fun payAnOrderAnswersUnpaidAndAPaidResultReachesTheSubscribers() {
        ScreenKit.newUser()
        val vip = Robolectric.buildActivity(VipActivity::class.java).setup().get()
        // The order for plan 1 is created straight through the API, and its number is handed to
        // PayActivity.
        val orderNum = OpenPlatApi.getJkxTokenClientService().buyMember(1).blockingFirst().data
        val pay = payScreen(orderNum, 15.0)
        assertEquals("15.0", pay.findViewById<TextView>(R.id.mPayPrice).text.toString())
        // Alipay (the first choice): no Alipay here, the payment stays open
        pay.findViewById<View>(R.id.mPaySubmit).performClick()
        // Up to 30 s is allowed for the Alipay attempt to report itself unfinished.
        TestSupport.waitUntil(30_000) { "支付失败:支付未完成" in dialogTexts() }
        ScreenKit.tapDialog("重新支付")
        // WeChat: the request goes out, WeChat answers with an error
        ScreenKit.tapRow(pay.findViewById(R.id.payRecycle), 1)
        pay.findViewById<View>(R.id.mPaySubmit).performClick()
        ScreenKit.awaitToast("正常调起支付")
        wechatAnswers(-1, "签名错误")
        assertTrue("支付失败:签名错误" in dialogTexts())
        ScreenKit.tapDialog("重新支付")
        // a paid answer: PayActivity says so, and its PayEvent makes VipActivity reload the user
        USpUtils.getInstance().userInfo = USpUtils.getInstance().userInfo.apply { factoryName = "旧名称" }
        wechatAnswers(0, null)
        assertTrue("支付成功" in dialogTexts())
        ScreenKit.tapDialog("立即返回")
        assertTrue(pay.isFinishing)
        // The stored user changes only when VipActivity reloads it, proving the paid event reached
        // that screen.
        TestSupport.waitUntil { USpUtils.getInstance().userInfo.factoryName != "旧名称" }
        assertTrue(!vip.isFinishing)
        // after the reload a plan can still be chosen and bought
        ScreenKit.tapRow(vip.findViewById(R.id.mVipRecycle), 0)
        vip.findViewById<View>(R.id.mVipSub).performClick()
        TestSupport.waitUntil { shadowOf(vip).peekNextStartedActivity() != null }
        assertEquals(PayActivity::class.java.name, shadowOf(vip).nextStartedActivity.component!!.className)
    }

    @Test
    fun transactionRecords() {
        TestSupport.login(TestSupport.MLC)
        // Orders of user 1 with payMoney above zero. The list must show one row for each.
        val paid = ServerState.rows("orders").filter { it.get("userId").asInt == 1 && it.get("payMoney").asDouble > 0 }
        val a = Robolectric.buildActivity(TransactionActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.mTransRecycle)
        TestSupport.waitUntil { list.adapter!!.itemCount == paid.size }
        ScreenKit.tapRow(list, 0)
        // The newest order by its createTime string should be in row 0, shown with a minus sign.
        // For example, payMoney 150.0 appears as "-150.0".
        val first = paid.maxByOrNull { it.get("createTime").asString }!!
        assertTrue(ScreenKit.texts(list.getChildAt(0)).contains("-" + first.get("payMoney").asDouble))
    }
}
