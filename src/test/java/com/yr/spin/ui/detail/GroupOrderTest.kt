/*
 * Covers a group buy's detail, joining it and paying the deposit, driving PdDetailActivity,
 * PdOrderDActivity and PdFinishActivity under Robolectric against the test server. The order
 * screen is built directly with the id and num extras that the detail would pass. Payment is
 * simulated by posting a sticky PayEvent on the default EventBus. The @After step removes all
 * sticky events, because a sticky event stays on the bus and would otherwise reach subscribers in
 * later tests.
 */
package com.yr.spin.ui.detail

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.PayActivity
import com.yr.spin.ui.activity.pt.PdDetailActivity
import com.yr.spin.ui.activity.pt.PdFinishActivity
import com.yr.spin.ui.activity.pt.PdOrderDActivity
import com.yr.spin.ui.event.PayEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** A group buy's detail with the quantity, joining it and paying the deposit. */
@RunWith(RobolectricTestRunner::class)
class GroupOrderTest {

    @After
    fun noPaymentLeft() {
        EventBus.getDefault().removeAllStickyEvents()
    }

    /** The detail shows the group buy; the quantity starts at the minimum and goes up. */
    @Test
    fun detailAndQuantity() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        val activity = Robolectric.buildActivity(PdDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PdDetailActivity::class.java).putExtra("id", 1)).setup().get()
        TestSupport.waitUntil { Screens.shows(activity, "40S 全棉府绸拼团") }
        assertTrue(Screens.shows(activity, "定金¥200.0"))
        // The bottom button opens the quantity dialog, which shows the deposit and starts at 3.
        // One tap on mPtAdd makes it 4, and PdOrderDActivity receives that as the string "4" in
        // num.
        activity.findViewById<View>(R.id.mPtBtm).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("定金¥200.0", dialog.findViewById<TextView>(R.id.mPtPrice).text.toString())
        assertEquals("3", dialog.findViewById<EditText>(R.id.mPtEtNum).text.toString())
        dialog.findViewById<View>(R.id.mPtAdd).performClick()
        dialog.findViewById<View>(R.id.mBtmSubmit).performClick()
        val next = Screens.next(activity)!!
        assertEquals(PdOrderDActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))
        assertEquals("4", next.getStringExtra("num"))
    }

    private fun detail(id: Int) = Robolectric.buildActivity(PdDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PdDetailActivity::class.java).putExtra("id", id)).setup().get()

    /**
     * The order form goes to the deposit payment; once paid, the finish screen opens. The
     * 5-member group with 2 joined is 3 short; after joining, 2 short, and the finish screen says so.
     */
    @Test
    fun joinAndPayTheDeposit() {
        TestSupport.server()
        // Signs in as a second user, 13800000003, who joins the group; the same number is entered
        // below as the receiver's phone.
        TestSupport.login("13800000003")
        val before = detail(1)
        // Before joining, the 5-member group with 2 joined is 3 short, and its member line ends in
        // ...等2人.
        TestSupport.waitUntil { Screens.shows(before, "还差3人成团") }
        assertTrue(Screens.shows(before, "...等2人"))
        // as PdDetailActivity starts it after the quantity dialog
        val activity = Robolectric.buildActivity(PdOrderDActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PdOrderDActivity::class.java).putExtra("id", 1).putExtra("num", "2")).setup().get()
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.mPtName).text == "40S 全棉府绸拼团" }
        activity.findViewById<EditText>(R.id.mPtOSHR).setText("郑华")
        activity.findViewById<EditText>(R.id.mPtOSHRTel).setText("13800000003")
        activity.findViewById<EditText>(R.id.mPtOAddres).setText("江苏省苏州市吴江区")
        activity.findViewById<EditText>(R.id.mPtOAddreDes).setText("盛泽镇5号")
        activity.findViewById<EditText>(R.id.mPtRemark).setText("工作日送货")
        activity.findViewById<View>(R.id.mPtSub).performClick()
        // Submitting is asynchronous, so the lambda returns false while no intent has been started
        // and runs the PayActivity checks on the first one. With num "2" the price is still
        // expected to be 200.0, and the order number starts with YR.
        TestSupport.waitUntil { Screens.next(activity)?.let {
            assertEquals(PayActivity::class.java.name, it.component!!.className)
            assertEquals(200.0, it.getDoubleExtra("price", 0.0), 0.0)
            assertTrue(it.getStringExtra("orderNum")!!.startsWith("YR")); true } ?: false }

        // Stands in the test for a successful payment. The order screen is expected to finish and
        // start PdFinishActivity with the group buy's id.
        EventBus.getDefault().postSticky(PayEvent(true))
        TestSupport.waitUntil { activity.isFinishing }
        val finish = Screens.next(activity)!!
        assertEquals(PdFinishActivity::class.java.name, finish.component!!.className)
        assertEquals(1, finish.getIntExtra("id", 0))
        // After joining, the group is 2 short and the member line reads ...等3人. This holds both on
        // a fresh detail and on the finish screen built from the recorded intent.
        val after = detail(1)
        TestSupport.waitUntil { Screens.shows(after, "还差2人成团") }
        assertTrue(Screens.shows(after, "...等3人"))
        val done = Robolectric.buildActivity(PdFinishActivity::class.java, finish).setup().get()
        TestSupport.waitUntil { Screens.shows(done, "还差2人成团") }
        assertTrue(Screens.shows(done, "...等3人"))
    }

    /** The form stops at the first empty field with its own message. */
    @Test
    fun orderFormChecks() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        val activity = Robolectric.buildActivity(PdOrderDActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PdOrderDActivity::class.java).putExtra("id", 1).putExtra("num", "3")).setup().get()
        // An empty form fails on the receiver's name first; once a name is entered, the receiver's
        // phone is asked for next.
        activity.findViewById<View>(R.id.mPtSub).performClick()
        Screens.awaitToast("请输入收货人")
        activity.findViewById<EditText>(R.id.mPtOSHR).setText("周明")
        activity.findViewById<View>(R.id.mPtSub).performClick()
        Screens.awaitToast("请输入收货人电话")
    }
}
