/*
 * Covers the factory and product screens while signed in as the MLC seed user. Lists are read
 * through FEnAdapter's data rather than their views, and every server reply is awaited with
 * waitUntil. Intents started from taps are read with Screens.next, and popup menus through the
 * application shadow's latest popup window. contactAFactory resets the server and signs in as
 * another seed user in the middle of the test, so its second half runs without the MLC member's
 * rights.
 */
package com.yr.spin.ui.detail

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.home.FirmDetailActivity
import com.yr.spin.ui.activity.home.FirmListActivity
import com.yr.spin.ui.activity.home.ProductDesActivity
import com.yr.spin.ui.activity.home.ReportActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.dialog.IosVipDialog
import com.yr.spin.ui.fragment.FEnsFragment
import com.yr.spin.ui.mvp.model.ProEnEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog

/** Finding factories and products, their detail screens, collecting, contacting. */
@RunWith(RobolectricTestRunner::class)
class FactoryTest {

    /**
     * Resets the server and signs in as MLC before each test.
     */
    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /**
     * Opens a factory's detail screen by id, the single extra it is given.
     */
    private fun firm(id: Int) = Robolectric.buildActivity(FirmDetailActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FirmDetailActivity::class.java).putExtra("id", id)).setup().get()

    /**
     * Reads names from the adapter's data, not from row views, so rows that are off screen still
     * count.
     */
    private fun names(list: RecyclerView) =
        (0 until list.adapter!!.itemCount).map { (list.adapter as com.yr.spin.ui.adapter.home.FEnAdapter).data[it].factoryName }

    /** The factory list answers the sort, the name searched and the region picked. */
    @Test
    fun findFactoriesBySortNameAndRegion() {
        // as HomeAdapter starts it from the "all factories" entry
        val activity = Robolectric.buildActivity(FirmListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), FirmListActivity::class.java).putExtra("factoryType", "")).setup().get()
        val ens = activity.supportFragmentManager.fragments.filterIsInstance<FEnsFragment>().first()
        val list = ens.requireView().findViewById<RecyclerView>(R.id.mProEnRecycle)
        // At least three factories must load before the default order can be checked.
        TestSupport.waitUntil { list.adapter!!.itemCount >= 3 }
        val ids = (list.adapter as com.yr.spin.ui.adapter.home.FEnAdapter).data.map { it.factoryId }
        // By default the factories come back with the highest factoryId first.
        assertEquals(ids.sortedDescending(), ids)

        // Tapping mFPF changes the order of the list, and the test waits until a known factory
        // moves to the top.
        activity.findViewById<View>(R.id.mFPF).performClick()
        TestSupport.waitUntil { names(list)[0] == "锦程面料有限公司" }

        val search = activity.findViewById<EditText>(R.id.mSearchFEt)
        search.setText("恒达")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The search must narrow the list to exactly that one factory.
        TestSupport.waitUntil { names(list) == listOf("恒达印染厂") }

        search.setText("")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // the whole list is back before the region is picked, so the two replies can't cross
        TestSupport.waitUntil { names(list).contains("锦程面料有限公司") }
        activity.findViewById<View>(R.id.mFAddressLl).performClick()
        val provinces = activity.findViewById<RecyclerView>(R.id.mLfRecycle)
        TestSupport.waitUntil { provinces.adapter!!.itemCount > 1 }
        // The province row is found by its text, because its position depends on the province
        // list.
        val jiangsu = (0 until provinces.adapter!!.itemCount).first { Screens.texts(Screens.row(provinces, it)).contains("江苏省") }
        Screens.row(provinces, jiangsu).performClick()
        val cities = activity.findViewById<RecyclerView>(R.id.mRlRecycle)
        // The first city of the chosen province is picked, which narrows the list to that region.
        Screens.row(cities, 0).performClick()
        // Factories registered by other tests may share the region: the seeded one elsewhere must go.
        TestSupport.waitUntil { names(list).contains("丰源坯布商行") && !names(list).contains("锦程面料有限公司") }
        // Once a region is chosen, mItemTopLl is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.mItemTopLl).visibility)

        // The row is found by name, because factories added by other tests may change its
        // position.
        Screens.row(list, names(list).indexOf("丰源坯布商行")).performClick()
        val next = Screens.next(activity)!!
        assertEquals(FirmDetailActivity::class.java.name, next.component!!.className)
        // The factory chosen in the region is expected to open as id 3, the same id that
        // collectFactoryAndProduct opens for it.
        assertEquals(3, next.getIntExtra("id", 0))
    }

    /** A factory's detail; its menu's report entry names the factory, its 消息 opens the message tab. */
    @Test
    fun factoryDetailWithItsMenu() {
        val activity = firm(2)
        TestSupport.waitUntil { Screens.shows(activity, "恒达印染厂") }
        assertTrue(Screens.shows(activity, "活性印花、分散染色"))
        activity.findViewById<View>(R.id.mFirmDMore).performClick()
        // The menu is a PopupWindow, not a dialog, so its content is taken from the application
        // shadow.
        val menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        menu.findViewById<View>(R.id.popWarn).performClick()
        val next = Screens.next(activity)!!
        assertEquals(ReportActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("id", 0))
        // The report intent carries both the factory's id and its name.
        assertEquals("恒达印染厂", next.getStringExtra("name"))

        // 消息 opens the message tab, wherever the role puts it (second for follow-up staff)
        StartFlow.freshInstall()
        // A fresh main screen as the FOLLOW user. The detail screen opened next switches that
        // screen's pager.
        val main = StartFlow.toMainAs(TestSupport.FOLLOW)
        val followed = firm(2)
        TestSupport.waitUntil { Screens.shows(followed, "恒达印染厂") }
        followed.findViewById<View>(R.id.mFirmDMore).performClick()
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.popMsg).performClick()
        // The pager's current index is mapped to its tab label through StartFlow.tabs, so the
        // check holds wherever this role places 消息.
        assertEquals("消息", StartFlow.tabs(main)[main.findViewById<ViewPager>(R.id.mViewPager).currentItem])
    }

    /** A product's detail; its shop link and its report both lead to its factory. */
    @Test
    fun productDetail() {
        val activity = Robolectric.buildActivity(ProductDesActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProductDesActivity::class.java).putExtra("id", 4)).setup().get()
        TestSupport.waitUntil { Screens.shows(activity, "活性印花加工") }
        activity.findViewById<View>(R.id.mProductDShop).performClick()
        // Product 4's shop link opens factory 2, the same factory as its report below.
        assertEquals(2, Screens.next(activity)!!.getIntExtra("id", 0))
        activity.findViewById<View>(R.id.mProductDMore).performClick()
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.popWarn).performClick()
        val report = Screens.next(activity)!!
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        assertEquals(2, report.getIntExtra("id", 0))
    }

    /** Collecting a factory and a product; the favourites then hold them. */
    @Test
    fun collectFactoryAndProduct() {
        val activity = firm(3)
        TestSupport.waitUntil { Screens.shows(activity, "丰源坯布商行") }
        activity.findViewById<View>(R.id.mFirmDCollect).performClick()
        // The label changes to 已收藏 only after the server accepts the collect, so the test waits
        // for it.
        TestSupport.waitUntil { activity.findViewById<TextView>(R.id.mFirmCollectTxt).text == "已收藏" }
        val product = Robolectric.buildActivity(ProductDesActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ProductDesActivity::class.java).putExtra("id", 5)).setup().get()
        TestSupport.waitUntil { Screens.shows(product, "涤棉坯布") }
        product.findViewById<View>(R.id.mProductDCollect).performClick()
        TestSupport.waitUntil { product.findViewById<TextView>(R.id.mProductCollectTxt).text == "已收藏" }

        val service = OpenPlatApi.getJkxTokenClientService()
        // Favourites are read back through the signed-in API. Type 2 lists factories, read by
        // factoryId, and type 1 lists products, read by id, each as page 1 of 20.
        val factories = service.getCollectList(2, 1, 20).blockingFirst().data.rows.map(ProEnEntity.RowsBean::factoryId)
        val products = service.getCollectList(1, 1, 20).blockingFirst().data.rows.map(ProEnEntity.RowsBean::id)
        // contains rather than equality, because the favourites may also hold other items.
        assertTrue(factories.contains(3))
        assertTrue(products.contains(5))
    }

    /** A member dials or chats with a factory; a non-member is offered VIP instead. */
    @Test
    fun contactAFactory() {
        val activity = firm(2)
        TestSupport.waitUntil { Screens.shows(activity, "恒达印染厂") }
        activity.findViewById<View>(R.id.mFirmCollectTel).performClick()
        // A member's dial tap starts an intent whose data is the factory's tel: URI.
        TestSupport.waitUntil { Screens.next(activity)?.let { assertEquals("tel:13800000002", it.dataString); true } ?: false }
        activity.findViewById<View>(R.id.mFirmCollectQm).performClick()
        TestSupport.waitUntil { Screens.next(activity)?.let {
            assertEquals(ChatActivity::class.java.name, it.component!!.className)
            assertEquals("13800000002", it.getStringExtra("userId")); true } ?: false }

        // The server is reset and a different seed user signs in, so factory 2 is opened again
        // without membership. FgActivityTest restores this same user's password after its test.
        TestSupport.server()
        TestSupport.login("13800000005")
        val guest = firm(2)
        TestSupport.waitUntil { Screens.shows(guest, "恒达印染厂") }
        guest.findViewById<View>(R.id.mFirmCollectTel).performClick()
        // For a non-member the dial tap shows IosVipDialog instead of dialing, and that dialog's
        // button leads to VipActivity.
        TestSupport.waitUntil { ShadowDialog.getLatestDialog() is IosVipDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mVipButton).performClick()
        assertEquals(VipActivity::class.java.name, Screens.next(guest)!!.component!!.className)
    }
}
