/*
 * Robolectric tests of the merchant's own list screens, run against the test server while signed
 * in as TestSupport.MLC. Each test builds a screen, takes a RecyclerView from one of its fragments
 * and waits for rows to load. It then taps inside a row, confirms the dialog if there is one, and
 * checks both the screen and the server's answer through OpenPlatApi. The rows and confirm helpers
 * are shared by all four tests.
 */
package com.yr.spin.ui.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.ScreenKit
import com.yr.spin.ui.activity.home.FirmDetailActivity
import com.yr.spin.ui.activity.my.MyCollectionActivity
import com.yr.spin.ui.activity.my.MyProActivity
import com.yr.spin.ui.activity.my.MyQzActivity
import com.yr.spin.ui.fragment.CollEnsFragment
import com.yr.spin.ui.fragment.CollProFragment
import com.yr.spin.ui.fragment.ProMSonFragment
import com.yr.spin.ui.fragment.QzMSonFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.ServerState

/** The merchant's favourites, products and circle posts. */
@RunWith(RobolectricTestRunner::class)
class MyListsTest {

    /**
     * Runs before each test, so every test starts with the server up and MLC logged in.
     */
    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /**
     * Gives one list of texts per adapter position, so flatten() yields every text in the list.
     * Each Screens.row call lays the list out again before reading the row.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { Screens.texts(Screens.row(list, it)) }

    /**
     * Taps the positive button of the most recently shown dialog. Call it right after the tap that
     * opens the confirmation; an older dialog would otherwise get the click.
     */
    private fun confirm() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
    }

    /** The collected factory and product are listed; a factory opens its detail. */
    @Test
    fun favourites() {
        val activity = Robolectric.buildActivity(MyCollectionActivity::class.java).setup().get()
        val fragments = activity.supportFragmentManager.fragments
        // Both fragments use the id mCollRecycle, so each list is looked up under its own
        // fragment's view. activity.findViewById would return only the first match.
        val firms = fragments.filterIsInstance<CollEnsFragment>().first().requireView().findViewById<RecyclerView>(R.id.mCollRecycle)
        val products = fragments.filterIsInstance<CollProFragment>().first().requireView().findViewById<RecyclerView>(R.id.mCollRecycle)
        // The two lists load separately, so the test waits for both before reading either one.
        TestSupport.waitUntil { firms.adapter!!.itemCount > 0 && products.adapter!!.itemCount > 0 }
        assertTrue(rows(firms).flatten().contains("恒达印染厂"))
        assertTrue(rows(products).flatten().any { it.contains("活性印花加工") })
        Screens.row(firms, 0).performClick()
        // Only the class of the next started intent is compared; the detail screen itself is never
        // built.
        assertEquals(FirmDetailActivity::class.java.name, Screens.next(activity)!!.component!!.className)
    }

    /** A product on sale is taken down; it leaves the list and the server files it as off sale. */
    @Test
    fun myProductsTakeDown() {
        val activity = Robolectric.buildActivity(MyProActivity::class.java).setup().get()
        val onSale = activity.supportFragmentManager.fragments.filterIsInstance<ProMSonFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.mProMSonRecycle)
        TestSupport.waitUntil { onSale.adapter!!.itemCount > 0 }
        // The row is found by its text rather than by a fixed position, since the row order comes
        // from the server.
        val at = rows(onSale).indexOfFirst { it.contains("涤纶雪纺") }
        Screens.row(onSale, at).findViewById<View>(R.id.mProDown).performClick()
        confirm()
        TestSupport.waitUntil { rows(onSale).none { it.contains("涤纶雪纺") } }
        // Asks the server for page 1 of 20 with the third argument 3, which this test treats as
        // the off-sale listing. The check relies on 涤纶雪纺 having id 2.
        val off = OpenPlatApi.getJkxTokenClientService().myProductInfo(1, 20, 3).blockingFirst().data.rows
        assertTrue(off.any { it.id == 2 })
    }

    /** With more than a page of products on sale, loading more brings the rest. */
    @Test
    fun myProductsPastOnePage() {
        val me = ScreenKit.newUser()
        // Inserts 21 on-sale rows (status 2) for the new user. That is one more than the 20 rows
        // the first load shows, so exactly one row is left for load-more.
        for (i in 1..21) ServerState.insert("products", JsonObject().apply {
            addProperty("factoryId", me); addProperty("productName", "货品$i"); addProperty("status", 2) })
        val activity = Robolectric.buildActivity(MyProActivity::class.java).setup().get()
        val view = activity.supportFragmentManager.fragments.filterIsInstance<ProMSonFragment>().first().requireView()
        val onSale = view.findViewById<RecyclerView>(R.id.mProMSonRecycle)
        TestSupport.waitUntil { onSale.adapter!!.itemCount == 20 }
        // autoLoadMore starts the refresh layout's load-more and returns true when it did. The
        // next page should then add the 21st row.
        assertTrue(view.findViewById<SmartRefreshLayout>(R.id.mProMSonSmart).autoLoadMore())
        TestSupport.waitUntil { onSale.adapter!!.itemCount == 21 }
    }

    /** A forbidden post tells why; a published post is deleted. */
    @Test
    fun myCirclePosts() {
        val activity = Robolectric.buildActivity(MyQzActivity::class.java).setup().get()
        val tabs = activity.supportFragmentManager.fragments.filterIsInstance<QzMSonFragment>()
        // Tabs are taken by fragment order: index 0 holds the published posts and index 2 the
        // forbidden ones.
        val published = tabs[0].requireView().findViewById<RecyclerView>(R.id.mQzMSonRecycle)
        val forbidden = tabs[2].requireView().findViewById<RecyclerView>(R.id.mQzMSonRecycle)
        TestSupport.waitUntil { published.adapter!!.itemCount > 0 && forbidden.adapter!!.itemCount > 0 }

        Screens.row(forbidden, 0).findViewById<View>(R.id.mQzSeacn).performClick()
        // The reason is looked for among the texts of the latest dialog's window, and the test
        // polls until it appears.
        TestSupport.waitUntil { Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("内容含站外联系方式") }

        val at = rows(published).indexOfFirst { it.contains("求购 40S 全棉坯布") }
        Screens.row(published, at).findViewById<View>(R.id.mQzDel).performClick()
        confirm()
        TestSupport.waitUntil { rows(published).none { it.contains("求购 40S 全棉坯布") } }
        // After the delete, the server's published list (third argument 1) must no longer contain
        // post id 1.
        assertFalse(OpenPlatApi.getJkxTokenClientService().qzMyList(1, 20, 1).blockingFirst().data.rows.any { it.id == 1 })
    }
}
