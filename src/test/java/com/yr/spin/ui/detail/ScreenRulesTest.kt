/*
 * Robolectric tests of rules shared across screens: a non-member is offered VIP when trying to
 * contact others, and a follow order without a requirement file cannot be downloaded. Each test
 * starts the server, signs in, opens a detail screen with an id extra, and waits for its data
 * before tapping.
 */
package com.yr.spin.ui.detail

import android.content.Intent
import android.view.View
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.gd.MyGgDetailActivity
import com.yr.spin.ui.activity.home.ProductDesActivity
import com.yr.spin.ui.activity.home.QzDetailActivity
import com.yr.spin.ui.dialog.IosVipDialog
import com.yr.spin.ui.mvp.model.BuyFollowServiceVoEntity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The rules the wave 3 screens rest on, grouped: who may contact whom, what can be downloaded. */
@RunWith(RobolectricTestRunner::class)
class ScreenRulesTest {

    /** A merchant without membership is offered VIP from a product and from a circle post. */
    @Test
    fun nonMembersAreOfferedVip() {
        TestSupport.server()
        // Account 13800000005 is the one the test expects to have no membership.
        TestSupport.login("13800000005")
        val product = Robolectric.buildActivity(ProductDesActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProductDesActivity::class.java).putExtra("id", 1)).setup().get()
        TestSupport.waitUntil { Screens.shows(product, "全棉府绸 40S") }
        // Collecting a product as a non-member should bring up an IosVipDialog.
        product.findViewById<View>(R.id.mProductCollectQm).performClick()
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is IosVipDialog }
        ShadowDialog.getLatestDialog().dismiss()

        val post = Robolectric.buildActivity(QzDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), QzDetailActivity::class.java).putExtra("id", 3)).setup().get()
        TestSupport.waitUntil { Screens.shows(post, "新品凉感面料") }
        post.findViewById<View>(R.id.mQzDetailTel).performClick()
        // getLatestDialog still returns the dismissed dialog, so isShowing is checked as well.
        // That way only a dialog opened by the post's contact tap satisfies the wait.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is IosVipDialog && ShadowDialog.getLatestDialog().isShowing }
    }

    /** A follow order without a requirement file has nothing to download. */
    @Test
    fun noRequirementFileNoDownload() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        // The follow order is created through the API with contact, position and requirement text
        // but no attached file.
        val order = BuyFollowServiceVoEntity()
        order.factoryContactName = "平台帮选"
        order.fabricPosition = "绍兴仓库"
        order.isYrcFactoryId = 2
        order.processRequire = "无附件的跟单"
        // check fails the test at once if the server rejects the order.
        check(OpenPlatApi.getJkxTokenClientService().getFollowService(order).blockingFirst().code == 200)
        // The new order's id is found by its unique requirement text in the first 50 orders.
        val id = OpenPlatApi.getJkxTokenClientService().getFollowServiceList(1, 50, 1).blockingFirst().data.rows
            .first { it.processRequire == "无附件的跟单" }.orderId
        val detail = Robolectric.buildActivity(MyGgDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MyGgDetailActivity::class.java).putExtra("orderId", id)).setup().get()
        // The 待审核 status text shows that the order's detail has loaded before the download is
        // tried.
        TestSupport.waitUntil { Screens.shows(detail, "待审核") }
        detail.findViewById<View>(R.id.mOrderXls).performClick()
        Screens.awaitToast("订单需求为空，不可下载")
    }
}
