/*
 * Tests a shipper's logistics requests and a driver's order list under Robolectric, with a @Before
 * step that starts the server and signs in as TestSupport.MLC. publish creates a request through
 * OpenPlatApi, so each test can add its own uniquely titled request beside the seeded one, 坯布 2 吨
 * 绍兴到苏州. Outcomes are checked on screen and on the server, either through the list APIs or by
 * reading ServerState rows directly. The driver test goes through StartFlow from a fresh install,
 * signed in as 13700000002.
 */
package com.yr.spin.ui.detail

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.wl.MyWlActivity
import com.yr.spin.ui.activity.wl.WlDetailActivity
import com.yr.spin.ui.fragment.WlMSonFragment
import com.yr.spin.ui.fragment.m.HSjFragment
import com.yr.spin.ui.fragment.m.SjSonFragment
import com.yr.spin.ui.mvp.model.WlEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.ServerState

/** The shipper's logistics requests, their detail, the driver's orders. */
@RunWith(RobolectricTestRunner::class)
class LogisticsTest {

    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /** A request published as PublishWlActivity sends it. */
    private fun publish(title: String) {
        val wl = WlEntity()
        wl.logisticsTitle = title
        wl.oldAddress = "浙江省绍兴市柯桥区纺织城1号"
        wl.consigneeName = "郑华"
        wl.consigneeAddress = "江苏省苏州市吴江区盛泽镇5号"
        wl.consigneeMobile = 13800000003
        wl.validTime = "2030-12-31"
        wl.price = 600.0
        wl.type = "卷装"
        wl.number = 10
        wl.weight = 500.0
        wl.payType = "微信"
        wl.remark = "无"
        // check throws unless the server answers 200, so a failed publish stops the test here
        // rather than showing up later as a missing row.
        check(OpenPlatApi.getJkxTokenClientService().publicWl(wl).blockingFirst().code == 200)
    }

    /**
     * Gives one list of texts per adapter position, which is searched by title to find a row's
     * index.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { Screens.texts(Screens.row(list, it)) }

    /** An open request is cancelled from the list or its detail; the server files it as cancelled. */
    @Test
    fun myRequestsWithCancel() {
        publish("测试取消的货")
        val activity = Robolectric.buildActivity(MyWlActivity::class.java).setup().get()
        // The first WlMSonFragment's list is the one holding open requests.
        val open = activity.supportFragmentManager.fragments.filterIsInstance<WlMSonFragment>()[0]
            .requireView().findViewById<RecyclerView>(R.id.mWlMSonRecycle)
        TestSupport.waitUntil { rows(open).any { it.contains("测试取消的货") } }
        val at = rows(open).indexOfFirst { it.contains("测试取消的货") }
        Screens.row(open, at).findViewById<View>(R.id.mWlCancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        // The cancelled request drops out of the open list. The server then returns it from
        // myWlList with 4 as the last argument.
        TestSupport.waitUntil { rows(open).none { it.contains("测试取消的货") } }
        val cancelled = OpenPlatApi.getJkxTokenClientService().myWlList(1, 20, 4).blockingFirst().data.rows
        assertTrue(cancelled.any { it.logisticsTitle == "测试取消的货" })

        // the detail, as the list opens it, offers 取消订单 while the request is open
        publish("详情里取消的货")
        // The request's id is read by title from the server's logistics table; single fails unless
        // that title is there exactly once.
        val id = ServerState.rows("logistics").single { it.get("logisticsTitle").asString == "详情里取消的货" }.get("id").asInt
        val detail = Robolectric.buildActivity(WlDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WlDetailActivity::class.java).putExtra("id", id).putExtra("isSjUser", true)).setup().get()
        // The cancel button becomes visible only after the detail loads, opened with isSjUser true
        // as the list opens it.
        TestSupport.waitUntil { detail.findViewById<View>(R.id.mWlCancel).visibility == View.VISIBLE }
        detail.findViewById<View>(R.id.mWlCancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        Screens.awaitToast("订单已取消")
        // The stored row's status is 4, the same value used above to list cancelled requests.
        assertEquals(4, ServerState.row("logistics", id)!!.get("status").asInt)
    }

    /** A request's detail as the shipper opens it from the list. */
    @Test
    fun orderDetail() {
        val activity = Robolectric.buildActivity(WlDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), WlDetailActivity::class.java).putExtra("id", 1).putExtra("isSjUser", true)).setup().get()
        TestSupport.waitUntil { Screens.shows(activity, "坯布 2 吨 绍兴到苏州") }
        assertTrue(Screens.shows(activity, "江苏省苏州市吴江区盛泽镇5号"))
    }

    /** A driver sees the open order, calls the shipper and takes the order. */
    @Test
    fun driverTakesAndCalls() {
        publish("测试接单的货")
        // a driver's MainActivity opens on the orders tab
        StartFlow.freshInstall()
        val main = StartFlow.toMainAs("13700000002")
        val tab = main.supportFragmentManager.fragments.filterIsInstance<HSjFragment>().first()
        val open = tab.childFragmentManager.fragments.filterIsInstance<SjSonFragment>()[0]
            .requireView().findViewById<RecyclerView>(R.id.mSjSonRecycle)
        // The list loads asynchronously, so positions are taken only after both the new request
        // and the seeded one are listed.
        TestSupport.waitUntil { rows(open).any { it.contains("测试接单的货") } && rows(open).any { it.contains("坯布 2 吨 绍兴到苏州") } }
        val at = rows(open).indexOfFirst { it.contains("测试接单的货") }

        val seeded = rows(open).indexOfFirst { it.contains("坯布 2 吨 绍兴到苏州") }
        // The call is made on the seeded request: the first row of its sheet starts a dial intent
        // to the shipper's number, 13800000001.
        Screens.row(open, seeded).findViewById<View>(R.id.mSjchat).performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mSheetList)
        Screens.row(sheet, 0).performClick()
        assertEquals("tel:13800000001", org.robolectric.Shadows.shadowOf(tab.requireActivity()).nextStartedActivity.dataString)

        // Taking the order uses the position found before the call and goes through a confirm
        // dialog. The taken request then appears in sjList with 2 as the last argument.
        Screens.row(open, at).findViewById<View>(R.id.mSjJd).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        Screens.awaitToast("接单成功")
        val mine = OpenPlatApi.getJkxTokenClientService().sjList(1, 20, 2).blockingFirst().data.rows
        assertTrue(mine.any { it.logisticsTitle == "测试接单的货" })
    }
}
