package com.yr.spin.ui.detail

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.pt.MyPtActivity
import com.yr.spin.ui.activity.pt.MyPtDetailActivity
import com.yr.spin.ui.adapter.PtMyAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDateTime
import java.time.ZoneId

/** The merchant's own group buys, and inviting others to one. */
@RunWith(RobolectricTestRunner::class)
class MyGroupBuyTest {

    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /** The joined group buy is listed and opens its detail with the order. */
    @Test
    fun myGroupBuys() {
        // as MyFragment starts it
        val activity = Robolectric.buildActivity(MyPtActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.pdRecycleView)
        TestSupport.waitUntil { list.adapter!!.itemCount > 0 }
        assertTrue(Screens.texts(Screens.row(list, 0)).any { it.contains("40S 全棉府绸拼团") })
        Screens.row(list, 0).performClick()
        val next = Screens.next(activity)!!
        assertEquals(MyPtDetailActivity::class.java.name, next.component!!.className)

        val detail = Robolectric.buildActivity(MyPtDetailActivity::class.java, next).setup().get()
        TestSupport.waitUntil { Screens.shows(detail, "40S 全棉府绸拼团") }
        assertTrue(Screens.shows(detail, "YR202403011000000001"))
        assertEquals("微信", detail.findViewById<TextView>(R.id.mPtOrderPay).text.toString())
        // the group runs until 2030-12-31 23:59:59, so the countdown's hours run past two digits
        val hoursLeft = (LocalDateTime.of(2030, 12, 31, 23, 59, 59).atZone(ZoneId.systemDefault()).toEpochSecond() -
            System.currentTimeMillis() / 1000) / 3600
        TestSupport.waitUntil { detail.findViewById<TextView>(R.id.mPtTime2).text.isNotEmpty() }
        val shown = detail.findViewById<TextView>(R.id.mPtTime1).text.toString() + detail.findViewById<TextView>(R.id.mPtTime2).text
        assertTrue(shown, Math.abs(shown.toLong() - hoursLeft) <= 1)

        // a list row bound again, now to a group with a second left, counts down that group alone
        val rows = list.adapter as PtMyAdapter
        rows.data[0].countDown = 1
        rows.notifyDataSetChanged()
        val clock = { listOf(R.id.mPtTime1, R.id.mPtTime2, R.id.mPtTime3, R.id.mPtTime4, R.id.mPtTime5, R.id.mPtTime6)
            .joinToString("") { Screens.row(list, 0).findViewById<TextView>(it).text } }
        TestSupport.waitUntil { clock() == "000000" }
        val settled = System.currentTimeMillis() + 1500
        TestSupport.waitUntil { System.currentTimeMillis() > settled }
        assertEquals("000000", clock())
    }

    /** Inviting through WeChat offers a chat or the moments; without WeChat it says so. */
    @Test
    fun shareAGroupBuy() {
        val detail = Robolectric.buildActivity(MyPtDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyPtDetailActivity::class.java).putExtra("id", 1)).setup().get()
        detail.findViewById<View>(R.id.mMyAdd).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        tapText(sheet.window!!.decorView, "微信好友")
        Screens.awaitToast("您还未安装微信客户端")
    }
}
