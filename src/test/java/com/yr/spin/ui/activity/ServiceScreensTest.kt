/*
 * Drives five post-order screens, each built by Robolectric with the intent extras its caller
 * would pass, against tables seeded through ServerState. Every test first signs in a fresh user
 * through ScreenKit.newUser, then seeds a logistics or follow order with the private helpers. It
 * fills the screen's fields, taps submit, and waits for the toast or dialog that marks success. It
 * then reads the saved rows back from ServerState. Rows are found by the ids that the helpers
 * return, so work left behind by other tests does not interfere.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.ScreenKit.dialogTexts
import com.yr.spin.ui.activity.gd.CommentActivity
import com.yr.spin.ui.activity.gd.GdServiceFinishActivity
import com.yr.spin.ui.activity.gd.GdUpdateActivity
import com.yr.spin.ui.activity.wl.SJSDActivity
import com.yr.spin.ui.activity.wl.WlDetailActivity
import com.yr.spin.ui.activity.wl.WlScoreActivity
import com.yr.spin.utils.USpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ServerState

/** Driver confirms delivery, rate driver / shipper, rate a follow order, follower status update, follower finishes the service. */
@RunWith(RobolectricTestRunner::class)
class ServiceScreensTest {

    /**
     * The application context that every activity intent in these tests is built on.
     */
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test, so each one begins against the test server with no screen left open.
     */
    @Before
    fun setUp() = TestSupport.server()

    /**
     * Builds a JSON row from key/value pairs. Numbers stay numeric and any other value is stored
     * through toString, so "status" to 2 is saved as 2 and not as "2". ScreenKit.newUser converts
     * extra fields the same way.
     */
    private fun row(vararg kv: Pair<String, Any>) = JsonObject().apply {
        kv.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    /** A logistics order of [factory] carried by [driver], in [status] (2 on the way, 3 delivered). */
    private fun logistics(factory: Int, driver: Int, status: Int) = ServerState.insert("logistics", row(
        "factoryId" to factory, "chauffeurId" to driver, "status" to status, "logisticsTitle" to "测试运单",
        "oldAddress" to "柯桥", "consigneeName" to "李四", "consigneeAddress" to "盛泽"))

    /** A follow order of [buyer] served by [follower]; its order in [status] (4 in service, 7 finished). */
    private fun followOrder(buyer: Int, follower: Int, status: Int): Int {
        // The order row gets a unique number from System.nanoTime, so repeated calls within one
        // run don't collide. The insert returns the row id, which both the follows row and the
        // caller use.
        val order = ServerState.insert("orders", row("type" to 1, "status" to status, "userId" to buyer,
            "orderNum" to "T" + System.nanoTime(), "shouldMoney" to 0, "payMoney" to 0))
        // Links the order to its buyer and follower with a chargeProportion of 5. The settlement
        // expected in followerFinishesTheService rests on that value.
        ServerState.insert("follows", row("orderId" to order, "userId" to buyer, "followId" to follower, "chargeProportion" to 5))
        return order
    }

    /**
     * Stars are counted from 1 but list positions from 0, so tapStar(activity, 4) taps row 3 of
     * mCommentRecycle.
     */
    private fun tapStar(activity: android.app.Activity, n: Int) = ScreenKit.tapRow(activity.findViewById(R.id.mCommentRecycle), n - 1)

    /**
     * Takes a logistics order from status 2 to 3, with a remark and one receipt picture.
     */
    @Test
    fun driverConfirmsDelivery() {
        val driver = ScreenKit.newUser(type = "CHAUFFEUR")
        val id = logistics(1, driver, 2)
        // as SjSonFragment starts it
        val a = Robolectric.buildActivity(SJSDActivity::class.java, Intent(context, SJSDActivity::class.java).putExtra("id", id)).setup().get()
        a.findViewById<EditText>(R.id.mSjRemark).setText("已签收")
        // Tapping the first row of SjsdRecycleview starts the picture picker. ScreenKit.pick then
        // answers that pending request, so the two calls must come in this order.
        ScreenKit.tapRow(a.findViewById(R.id.SjsdRecycleview), 0)
        ScreenKit.pick(a, ScreenKit.picture("receipt"))
        a.findViewById<View>(R.id.mEnSubmit).performClick()
        ScreenKit.awaitToast("已送达")
        val wl = ServerState.row("logistics", id)!!
        assertEquals(3, wl.get("status").asInt)
        assertEquals("已签收", wl.get("chauffeurRemark").asString)
        // Only the prefix of the stored image path is checked, because the uploaded file's full
        // name is not known to the test.
        assertTrue(wl.getAsJsonArray("images")[0].asString.startsWith("upload/"))
        assertTrue(a.isFinishing)
    }

    @Test
    fun rateDriverAndShipper() {
        val driver = ScreenKit.newUser(type = "CHAUFFEUR")
        // The driver's mobile is read straight after the driver signs in. The next newUser call
        // signs in as the factory and replaces the stored user info.
        val driverMobile = USpUtils.getInstance().userInfo.mobile
        val factory = ScreenKit.newUser()
        // Status 3, delivered, is the state in which both sides may rate each other. The shipper
        // screen below runs as the factory, which was the last user to sign in.
        val id = logistics(factory, driver, 3)
        // the shipper rates the driver, as WlMSonFragment starts it
        val shipper = Robolectric.buildActivity(WlScoreActivity::class.java, Intent(context, WlScoreActivity::class.java)
            .putExtra("isxxx", false).putExtra("id", id).putExtra("name", "王师傅").putExtra("pz", "浙D12345")).setup().get()
        assertEquals("浙D12345", shipper.findViewById<TextView>(R.id.mUserPz).text.toString())
        // The shipper taps four stars. That is the 4 later asserted on the userType 1 score row,
        // which carries the driver's id.
        tapStar(shipper, 4)
        shipper.findViewById<EditText>(R.id.mCommentEt).setText("准时")
        shipper.findViewById<View>(R.id.mCommSub).performClick()
        TestSupport.waitUntil { "评价成功，立即返回" in dialogTexts() }
        // the driver rates the shipper, as SjSonFragment starts it
        TestSupport.login(driverMobile)
        val carrier = Robolectric.buildActivity(WlScoreActivity::class.java, Intent(context, WlScoreActivity::class.java)
            .putExtra("isxxx", true).putExtra("id", id).putExtra("name", "测试厂")).setup().get()
        assertEquals("测试厂", carrier.findViewById<TextView>(R.id.mscTxt).text.toString())
        // The driver taps no star, yet the test expects its userType 2 score to be 5. An untouched
        // rating is therefore stored as five.
        carrier.findViewById<EditText>(R.id.mCommentEt).setText("装卸顺利")
        carrier.findViewById<View>(R.id.mCommSub).performClick()
        TestSupport.waitUntil { "评价成功，立即返回" in dialogTexts() }
        // the driver's detail, as SjSonFragment opens it, no longer offers 评价货主 and shows both ratings
        val detail = Robolectric.buildActivity(WlDetailActivity::class.java, Intent(context, WlDetailActivity::class.java)
            .putExtra("isSjUser", false).putExtra("id", id)).setup().get()
        // The detail screen loads its ratings asynchronously. The test waits for the driver's own
        // remark before checking the other fields.
        TestSupport.waitUntil { detail.findViewById<TextView>(R.id.mMyDfLy).text.toString() == "装卸顺利" }
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mSjBSocre).visibility)
        assertEquals("准时", detail.findViewById<TextView>(R.id.mGdyDfLy).text.toString())
        // Scores are filtered by kind and by this order id, so rows written by other tests are
        // ignored. single() then also asserts that exactly one row exists per userType.
        val scores = ServerState.rows("scores").filter { it.get("kind").asString == "logistics" && it.get("orderId").asInt == id }
        assertEquals(4, scores.single { it.get("userType").asInt == 1 }.get("score").asInt)
        assertEquals(driver, scores.single { it.get("userType").asInt == 1 }.get("factoryId").asInt)
        assertEquals(5, scores.single { it.get("userType").asInt == 2 }.get("score").asInt)
        assertEquals(factory, scores.single { it.get("userType").asInt == 2 }.get("factoryId").asInt)
    }

    @Test
    fun rateAFollowOrder() {
        val me = ScreenKit.newUser()
        // The follower id 10 is passed as a bare number. The test expects that same number as the
        // score row's factoryId, and status 7 is the finished state in which the order may be
        // rated.
        val order = followOrder(me, 10, 7)
        // as MyGgDetailActivity starts it
        val a = Robolectric.buildActivity(CommentActivity::class.java, Intent(context, CommentActivity::class.java).putExtra("orderId", order)).setup().get()
        tapStar(a, 3)
        a.findViewById<EditText>(R.id.mCommentEt).setText("一般")
        a.findViewById<View>(R.id.mCommSub).performClick()
        // Success shows a dialog rather than a toast, so the test polls the top dialog's texts.
        TestSupport.waitUntil { "评价成功，立即返回" in dialogTexts() }
        val score = ServerState.rows("scores").single { it.get("kind").asString == "follow" && it.get("orderId").asInt == order }
        assertEquals(3, score.get("score").asInt)
        assertEquals(10, score.get("factoryId").asInt)
        // The screen finishes only after its confirm dialog is tapped, so isFinishing is checked
        // after tapDialog.
        ScreenKit.tapDialog("确定")
        assertTrue(a.isFinishing)
    }

    @Test
    fun followerPostsAStatusUpdate() {
        val follower = ScreenKit.newUser(type = "FOLLOW")
        // Status 4, in service, is the state in which the follower may post updates. Buyer id 1 is
        // simply passed as is.
        val order = followOrder(1, follower, 4)
        // as GDYSonFragment starts it
        val a = Robolectric.buildActivity(GdUpdateActivity::class.java, Intent(context, GdUpdateActivity::class.java).putExtra("orderId", order)).setup().get()
        a.findViewById<EditText>(R.id.mGdTitle).setText("已上机")
        a.findViewById<EditText>(R.id.mGdContent).setText("今日开始染色")
        ScreenKit.tapRow(a.findViewById(R.id.gdRecycleview), 0)
        ScreenKit.pick(a, ScreenKit.picture())
        a.findViewById<View>(R.id.mEnSubmit).performClick()
        ScreenKit.awaitToast("上传成功")
        // single() fails if this order has zero updates or more than one.
        val update = ServerState.rows("dynamics").single { it.get("orderId").asInt == order }
        assertEquals("今日开始染色", update.get("description").asString)
        // One picture was picked, so exactly one image path must be stored.
        assertEquals(1, update.getAsJsonArray("images").size())
        assertTrue(a.isFinishing)
    }

    @Test
    fun followerFinishesTheService() {
        val follower = ScreenKit.newUser(type = "FOLLOW")
        val order = followOrder(1, follower, 4)
        // as GDYSonFragment starts it
        val a = Robolectric.buildActivity(GdServiceFinishActivity::class.java,
            Intent(context, GdServiceFinishActivity::class.java).putExtra("orderId", order)).setup().get()
        // mGdNum gets 3000 and mGdPrice gets 20000.
        a.findViewById<EditText>(R.id.mGdNum).setText("3000")
        a.findViewById<EditText>(R.id.mGdPrice).setText("20000")
        a.findViewById<View>(R.id.mCommSub).performClick()
        TestSupport.waitUntil { "评价成功，立即返回" in dialogTexts() }
        val o = ServerState.row("orders", order)!!
        // Finishing moves the order to status 6, and the test expects shouldMoney to become
        // 1000.0. That is 5 percent of the entered 20000, matching the chargeProportion of 5 that
        // followOrder seeds.
        assertEquals(6, o.get("status").asInt)
        assertEquals(1000.0, o.get("shouldMoney").asDouble, 0.0)
    }
}
