/*
 * Drives the home tab of MainActivity under Robolectric through the StartFlow and TestSupport
 * helpers. A guest's tap on a firm in the feed is routed to login, while a signed-in worker's tap
 * opens the firm detail. Search words travel from the home box through SearchActivity into the
 * firm list. Each test starts from StartFlow.freshInstall, and the feed test calls it again before
 * signing in as a worker, so the second half does not inherit the guest session.
 */
package com.yr.spin.ui

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.home.FirmDetailActivity
import com.yr.spin.ui.activity.home.FirmListActivity
import com.yr.spin.ui.activity.home.SearchActivity
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.adapter.home.FEnAdapter
import com.yr.spin.ui.fragment.FEnsFragment
import com.yr.spin.ui.fragment.m.HomeFragment
import com.yr.spin.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The home feed, its taps gated for guests, and the search screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp") // the whole feed on one screen
class HomeJobsTest {

    @Before
    fun setUp() = StartFlow.freshInstall()

    /**
     * Finds the one HomeFragment that Main holds. single() fails the test if there are none or
     * several, and requireView fails if the fragment has no view yet, so call this only once Main
     * is up.
     */
    private fun home(main: MainActivity) =
        main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().requireView()

    @Test
    fun homeFeedAndGatedTaps() {
        val guest = StartFlow.toMain()
        // The feed loads asynchronously; waiting for a known firm name means the later text checks
        // and taps see a filled list.
        TestSupport.waitUntil { StartFlow.texts(home(guest)).contains("锦程面料有限公司") }
        assertTrue(StartFlow.texts(home(guest)).containsAll(listOf("采购拼团", "行业热点", "优质商家")))
        StartFlow.tap(home(guest), "锦程面料有限公司")
        StartFlow.tapInDialog("绑定账号")
        // For a guest, the gated tap ends in a dialog whose 绑定账号 button starts LoginActivity
        // instead of the detail screen.
        assertEquals(LoginActivity::class.java.name, StartFlow.nextIntent().component!!.className)

        StartFlow.freshInstall()
        val member = StartFlow.toMainAs(TestSupport.WORKER)
        TestSupport.waitUntil { StartFlow.texts(home(member)).contains("锦程面料有限公司") }
        StartFlow.tap(home(member), "锦程面料有限公司")
        val detail = StartFlow.nextIntent()
        assertEquals(FirmDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the firm through the int extra id; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(1, detail.getIntExtra("id", -1))
    }

    /** The factory names the list screen shows. */
    private fun factories(list: Activity): List<String> {
        // The cast fails fast if the activity passed is not the firm list. Reading the adapter's
        // data rather than the drawn rows yields every name, including rows off screen.
        val ens = (list as FirmListActivity).supportFragmentManager.fragments.filterIsInstance<FEnsFragment>().single()
        return (ens.requireView().findViewById<RecyclerView>(R.id.mProEnRecycle).adapter as FEnAdapter).data.map { it.factoryName }
    }

    /** Words searched from the home box, then from the search screen's field, reach the list's search. */
    @Test
    fun searchFromTheHomeFeedAndTheSearchScreen() {
        val main = StartFlow.toMainAs(TestSupport.WORKER)
        TestSupport.waitUntil { home(main).findViewById<EditText>(R.id.mHomeSearchEt) != null }
        home(main).findViewById<EditText>(R.id.mHomeSearchEt).setText("恒达")
        home(main).findViewById<EditText>(R.id.mHomeSearchEt).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Searching from the home box opens SearchActivity with the word carried over, and that
        // screen at once opens the firm list, so two next() calls are needed.
        val search = StartFlow.next() as SearchActivity
        assertEquals("恒达", search.findViewById<EditText>(R.id.mSearchEt).text.toString())
        val list = StartFlow.next()
        TestSupport.waitUntil { factories(list) == listOf("恒达印染厂") }
        assertEquals("恒达", list.findViewById<EditText>(R.id.mSearchFEt).text.toString())

        // The search screen stays beneath the list, so a second search from it starts a new list
        // activity instead of updating the first one.
        StartFlow.type(search, R.id.mSearchEt, "丰源")
        search.findViewById<EditText>(R.id.mSearchEt).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val again = StartFlow.next()
        TestSupport.waitUntil { factories(again) == listOf("丰源坯布商行") }
        search.findViewById<View>(R.id.mSearchCancel).performClick()
        assertTrue(search.isFinishing)
    }
}
