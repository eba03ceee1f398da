/*
 * Exercises the follow-up service end to end under Robolectric. It covers buying the service
 * through the GdActivity form, listing orders in MyGDActivity, acting on them in
 * MyGgDetailActivity, a follower's order tabs, downloading an order's file and the form's
 * step-by-step checks. Most tests start the server and sign in as TestSupport.MLC themselves,
 * while two come through StartFlow from a fresh install. Results are checked on screen and also on
 * the server through OpenPlatApi, reading getFollowServiceList with different values for its last
 * argument. A screen reached by a tap is only recorded as an intent, so a test that needs that
 * screen builds it separately.
 */
package com.yr.spin.ui.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.PayActivity
import com.yr.spin.ui.activity.gd.GdActivity
import com.yr.spin.ui.activity.gd.MyGDActivity
import com.yr.spin.ui.activity.gd.MyGgDetailActivity
import com.yr.spin.ui.adapter.GdySonAdapter
import com.yr.spin.ui.dialog.IosImgDialog
import com.yr.spin.ui.fragment.GdMSonFragment
import com.yr.spin.ui.fragment.m.GDYSonFragment
import com.yr.spin.ui.fragment.m.HGdFragment
import com.yr.spin.ui.fragment.m.ServiceFragment
import com.yr.spin.ui.mvp.model.BuyFollowServiceVoEntity
import com.yr.spin.ui.mvp.model.ProEnEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Buying the follow-up service, tracking, handling and following the orders. */
@RunWith(RobolectricTestRunner::class)
class FollowTest {

    /**
     * Gives one list of texts per adapter position, so a test can search rows by their content and
     * turn a match back into a position with indexOfFirst.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { Screens.texts(Screens.row(list, it)) }

    /**
     * Opens an order's detail with isGdy set to false; orderId picks either a seeded order or one
     * created during the test.
     */
    private fun detail(orderId: Int) = Robolectric.buildActivity(MyGgDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), MyGgDetailActivity::class.java).putExtra("isGdy", false).putExtra("orderId", orderId)).setup().get()

    /** The service tab leads to the form; a dyeing factory, a signature and an .xls make an order. */
    @Test
    fun buyTheFollowUpService() {
        // as the merchant reaches it: the 跟单服务 tab of MainActivity
        StartFlow.freshInstall()
        val main = StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.tapTab(main, "跟单服务")
        val tab = main.supportFragmentManager.fragments.filterIsInstance<ServiceFragment>().first()
        tab.requireView().findViewById<View>(R.id.mServiceBuySubmit).performClick()
        // Robolectric only records the start of GdActivity, so the form is built on its own below.
        assertEquals(GdActivity::class.java.name, shadowOf(tab.requireActivity()).nextStartedActivity.component!!.className)

        // Storage permissions are granted on the application before the form exists, so picking
        // the file below does not stop at a permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(GdActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.mGfFactoryId).performClick()
        // This is the intent the factory field starts. Its result is faked with a RowsBean holding
        // factoryId 2 under the factoryData extra, and the field then shows the factory's name.
        val pick = Screens.next(activity)!!
        val factory = ProEnEntity.RowsBean()
        factory.factoryId = 2
        factory.factoryName = "恒达印染厂"
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("factoryData", factory))
        assertEquals("恒达印染厂", activity.findViewById<TextView>(R.id.mGfFactoryId).text.toString())

        activity.findViewById<EditText>(R.id.mGfFUserName).setText("吴强")
        activity.findViewById<EditText>(R.id.mGfFUserTel).setText("13800000002")
        activity.findViewById<EditText>(R.id.mGfFAddress).setText("绍兴柯桥仓库")
        // The date is written straight into the text view, so the date picker is skipped.
        activity.findViewById<TextView>(R.id.mGfTime).text = "2030-06-30"
        activity.findViewById<EditText>(R.id.mGdJgEt).setText("测试跟单要求")

        activity.findViewById<View>(R.id.myGdCFile).performClick()
        // A small comma-separated text is saved as order.xls in the cache dir. The picker result
        // returns its path in the paths extra, and the form shows only the file name.
        val xls = File(RuntimeEnvironment.getApplication().cacheDir, "order.xls").apply { writeText("品名,数量\n府绸,5000\n") }
        shadowOf(activity).receiveResult(Screens.next(activity)!!, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("paths", arrayListOf(xls.path)))
        assertEquals("order.xls", activity.findViewById<TextView>(R.id.mFileName).text.toString())

        val pad = activity.findViewById<View>(R.id.mDrawingView)
        // All three events share downTime t, so the pad sees one stroke from (10,10) through
        // (80,40) to (120,60) over 100 ms. This stroke is the signature the form needs.
        val t = SystemClock.uptimeMillis()
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80f, 40f, 0))
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120f, 60f, 0))

        activity.findViewById<View>(R.id.mAGDSubmit).performClick()
        // Submitting is asynchronous, so the test waits for an IosImgDialog to become the latest
        // dialog. It then checks on the server that an order with the entered requirement exists.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is IosImgDialog }
        val orders = OpenPlatApi.getJkxTokenClientService().getFollowServiceList(1, 50, 1).blockingFirst().data.rows
        assertTrue(orders.any { it.processRequire == "测试跟单要求" })
    }

    /** The orders are listed by status; an unpaid one opens its detail, which asks for the fee. */
    @Test
    fun trackFollowOrders() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        // as MyFragment starts it for "all"
        val activity = Robolectric.buildActivity(MyGDActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyGDActivity::class.java).putExtra("position", 0)).setup().get()
        val tabs = activity.supportFragmentManager.fragments.filterIsInstance<GdMSonFragment>()
        val lists = tabs.map { it.requireView().findViewById<RecyclerView>(R.id.mGdSonRecycle) }
        // Each status tab has its own list and the order may show up in any of them. The wait
        // therefore searches every list for the order number before one list is chosen.
        TestSupport.waitUntil { lists.any { l -> rows(l).any { it.any { t -> t.contains("YR202404131000000008") } } } }
        val unpaid = lists.first { l -> rows(l).any { it.any { t -> t.contains("YR202404131000000008") } } }
        Screens.row(unpaid, rows(unpaid).indexOfFirst { it.any { t -> t.contains("YR202404131000000008") } }).performClick()
        val open = Screens.next(activity)!!
        assertEquals(MyGgDetailActivity::class.java.name, open.component!!.className)
        // The row for YR202404131000000008 is expected to open the detail with orderId 8.
        assertEquals(8, open.getIntExtra("orderId", 0))
    }

    /** An unpaid order goes to payment; a quoted one is confirmed; a new one is cancelled. */
    @Test
    fun cancelConfirmPay() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        val unpaid = detail(8)
        // Order 8 is unpaid: its detail shows 待支付 and a 300.0 fee. The pay button hands
        // PayActivity that order number and the same price.
        TestSupport.waitUntil { Screens.shows(unpaid, "待支付") }
        assertTrue(Screens.shows(unpaid, "请尽快支付服务费 ¥300.0"))
        unpaid.findViewById<View>(R.id.mGdPay).performClick()
        val pay = Screens.next(unpaid)!!
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals("YR202404131000000008", pay.getStringExtra("orderNum"))
        assertEquals(300.0, pay.getDoubleExtra("price", 0.0), 0.0)

        val quoted = detail(5)
        TestSupport.waitUntil { Screens.shows(quoted, "已报价") }
        // Confirming goes through a dialog whose mPopPositive button does the work. The server is
        // then polled until order 5 appears in the list read with 3 as the last argument.
        quoted.findViewById<View>(R.id.mGdSure).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        TestSupport.waitUntil { OpenPlatApi.getJkxTokenClientService().getFollowServiceList(1, 50, 3).blockingFirst().data.rows.any { it.orderId == 5 } }
        // the screen stays in front under the dialog, so it shows the new status at once
        TestSupport.waitUntil { Screens.shows(quoted, "待派单") }
        // Once the order is confirmed, neither confirm nor cancel is offered any more.
        assertEquals(View.GONE, quoted.findViewById<View>(R.id.mGdSure).visibility)
        assertEquals(View.GONE, quoted.findViewById<View>(R.id.mGdCancel).visibility)

        // A new order is created straight through the API, so cancelling it leaves the seeded
        // orders untouched. check fails the test at once unless the server answers 200.
        val order = BuyFollowServiceVoEntity()
        order.factoryContactName = "平台帮选"
        order.fabricPosition = "苏州仓库"
        order.isYrcFactoryId = 2
        order.processRequire = "待取消的跟单"
        check(OpenPlatApi.getJkxTokenClientService().getFollowService(order).blockingFirst().code == 200)
        // The new order's id is not known beforehand, so it is found in the list read with 1 by
        // its requirement text.
        val fresh = OpenPlatApi.getJkxTokenClientService().getFollowServiceList(1, 50, 1).blockingFirst().data.rows
            .first { it.processRequire == "待取消的跟单" }
        val pending = detail(fresh.orderId)
        TestSupport.waitUntil { Screens.shows(pending, "待审核") }
        pending.findViewById<View>(R.id.mGdCancel).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        // After cancelling, the order is expected in the list read with 8 as the last argument.
        TestSupport.waitUntil { OpenPlatApi.getJkxTokenClientService().getFollowServiceList(1, 50, 8).blockingFirst().data.rows.any { it.orderId == fresh.orderId } }
    }

    /** A follower's orders are listed; the fabric merchant is called from one. */
    @Test
    fun followersOrders() {
        // a follower's MainActivity opens on the orders tab
        StartFlow.freshInstall()
        val main = StartFlow.toMainAs(TestSupport.FOLLOW)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<HGdFragment>().first()
        val lists = tab.childFragmentManager.fragments.filterIsInstance<GDYSonFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.mGdSonRecycle) }
        // The tabs fill at different times, and the first list that has rows is the one used for
        // the call.
        TestSupport.waitUntil { lists.any { it.adapter!!.itemCount > 0 } }
        val list = lists.first { it.adapter!!.itemCount > 0 }
        // The edit button opens a sheet and row 0 is tapped. The second tap looks up the latest
        // dialog again, so it hits whatever is in front after the first choice, and this ends in a
        // dial intent.
        Screens.row(list, 0).findViewById<View>(R.id.mCEditBtn).performClick()
        Screens.row(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mSheetList), 0).performClick()
        Screens.row(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mSheetList), 0).performClick()
        val dial = shadowOf(tab.requireActivity()).nextStartedActivity
        // the row's fabric merchant (other tests may have added orders for this follower)
        val merchant = (list.adapter as GdySonAdapter).data[0].mlMobile
        assertTrue(merchant.isNotEmpty())
        assertEquals("tel:$merchant", dial.dataString)

        // recreated, as on rotation, each tab that the pager restores keeps its own orders
        val shown = { m: FragmentActivity -> m.supportFragmentManager.fragments.filterIsInstance<HGdFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<GDYSonFragment>()
            .map { (it.requireView().findViewById<RecyclerView>(R.id.mGdSonRecycle).adapter as GdySonAdapter).data.map { o -> o.orderId } } }
        // Waiting until every tab has rows makes the before snapshot complete, so an empty tab
        // cannot be compared against one that loaded later.
        TestSupport.waitUntil { lists.all { it.adapter!!.itemCount > 0 } }
        val before = shown(main)
        // recreate yields a new activity instance. The test therefore waits until the top activity
        // is no longer main and reads the restored fragments from that instance. shown compares
        // order ids tab by tab, in fragment order.
        main.recreate()
        TestSupport.waitUntil { ActivityUtils.getTopActivity() !== main }
        val again = ActivityUtils.getTopActivity() as FragmentActivity
        TestSupport.waitUntil { shown(again) == before }
    }

    /** A follow order's detail: its requirement file is downloaded into YrApp/download and opened. */
    @Test
    fun downloadTheOrderFile() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = detail(6)
        // Order 6 carries the file order-2.xls, and its name shows once the detail has loaded.
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.mOrderXls).text == "order-2.xls" }
        activity.findViewById<View>(R.id.mOrderXls).performClick()
        val file = File(android.os.Environment.getExternalStorageDirectory(), "YrApp/download/order-2.xls")
        // The download runs in the background, so the file must exist and be non-empty before the
        // toast naming its absolute path is awaited.
        TestSupport.waitUntil { file.exists() && file.length() > 0 }
        Screens.awaitToast("已下载到" + file.absolutePath)
        val opened = Screens.next(activity)!!.data!!
        assertEquals("content", opened.scheme)
        // The opened intent carries a content URI. Reading that URI through the resolver gives the
        // same bytes as the downloaded file, which shows the URI serves that file.
        assertTrue(file.readBytes().contentEquals(activity.contentResolver.openInputStream(opened)!!.readBytes()))
    }

    /** The service form stops at the first missing or wrong entry, the signature last. */
    @Test
    fun followFormChecks() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        val activity = Robolectric.buildActivity(GdActivity::class.java).setup().get()
        val submit = activity.findViewById<View>(R.id.mAGDSubmit)
        submit.performClick()
        // Each submit stops at the first failing check with its own toast, so the fields are
        // filled one step at a time: name, phone, factory, fabric location, then the order file.
        Screens.awaitToast("请输入联系人姓名")
        activity.findViewById<EditText>(R.id.mGfFUserName).setText("吴强")
        // Ten digits fail the length check; the 11-digit 13800000002 set below passes it.
        activity.findViewById<EditText>(R.id.mGfFUserTel).setText("1380000000")
        submit.performClick()
        Screens.awaitToast("联系人电话长度不对")
        activity.findViewById<EditText>(R.id.mGfFUserTel).setText("13800000002")
        submit.performClick()
        Screens.awaitToast("请选择印染厂")
        // Clicking mGrSettle is enough to get past the factory check, because the next toast asks
        // for the fabric location.
        activity.findViewById<View>(R.id.mGrSettle).performClick()
        submit.performClick()
        Screens.awaitToast("请输入面料位置")
        activity.findViewById<EditText>(R.id.mGfFAddress).setText("仓库")
        activity.findViewById<TextView>(R.id.mGfTime).text = "2030-06-30"
        activity.findViewById<EditText>(R.id.mGdJgEt).setText("要求")
        submit.performClick()
        // With address, date and requirement filled but no file picked, the missing order
        // requirement file is what gets reported.
        Screens.awaitToast("请上传订单需求")
    }
}
