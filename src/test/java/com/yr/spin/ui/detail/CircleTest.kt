/*
 * Covers the circle features while signed in as the MLC seed user. The publish menu's three
 * entries are checked by the intent each one starts. The circle tab of the main screen is searched
 * across its sub-lists, and a post detail is read. Screen-reading helpers from Screens and
 * StartFlow are used throughout, and waitUntil absorbs the asynchronous loading.
 */
package com.yr.spin.ui.detail

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.StartFlow
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.home.PublishActivity
import com.yr.spin.ui.activity.home.PublishQzActivity
import com.yr.spin.ui.activity.home.PublishWlActivity
import com.yr.spin.ui.activity.home.QzDetailActivity
import com.yr.spin.ui.activity.zp.PublishZpActivity
import com.yr.spin.ui.fragment.m.QzFragment
import com.yr.spin.ui.fragment.m.QzSonFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The publish menu, browsing and reading circle posts. */
@RunWith(RobolectricTestRunner::class)
class CircleTest {

    /**
     * Resets the server and signs in as MLC before each test, so every test starts with the same
     * user.
     */
    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /** Each entry of the publish menu opens its form, new. */
    @Test
    fun publishMenu() {
        val activity = Robolectric.buildActivity(PublishActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.mPublicshQz).performClick()
        // Screens.next returns the next intent the activity started, and consumes it, so each tap
        // is paired with its own intent.
        val qz = Screens.next(activity)!!
        assertEquals(PublishQzActivity::class.java.name, qz.component!!.className)
        // The circle form's extra key is isadd in lower case, while the recruitment form's key
        // below is isAdd. Each is read exactly as its screen writes it.
        assertTrue(qz.getBooleanExtra("isadd", false))
        activity.findViewById<View>(R.id.mPublicshWl).performClick()
        assertEquals(PublishWlActivity::class.java.name, Screens.next(activity)!!.component!!.className)
        activity.findViewById<View>(R.id.mPublicshImgZp).performClick()
        val zp = Screens.next(activity)!!
        assertEquals(PublishZpActivity::class.java.name, zp.component!!.className)
        assertTrue(zp.getBooleanExtra("isAdd", false))
    }

    /** The circle tab lists posts by type and searches them by title; a post opens. */
    @Test
    fun browseAndSearchCirclePosts() {
        // as the merchant reaches it: the 圈子 tab of MainActivity
        StartFlow.freshInstall()
        val main = StartFlow.toMainAs(TestSupport.MLC)
        StartFlow.tapTab(main, "圈子")
        val tab = main.supportFragmentManager.fragments.filterIsInstance<QzFragment>().first()
        val sons = tab.childFragmentManager.fragments.filterIsInstance<QzSonFragment>()
        // One list for each QzSonFragment, in the order the child fragment manager holds them.
        // Below, index 0 is expected to lose every row and index 2 to keep one.
        val lists = sons.map { it.requireView().findViewById<RecyclerView>(R.id.mQzSonRecycle) }
        // The search is only sent after every sub-list has loaded, so later counts reflect the
        // search and not the first load.
        TestSupport.waitUntil { lists.all { it.adapter!!.itemCount > 0 } }
        val search = tab.requireView().findViewById<EditText>(R.id.mServiceSearchEt)
        search.setText("凉感")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The title search applies to every sub-list at once. The wait passes only when list 0 is
        // empty and list 2 holds exactly one post.
        TestSupport.waitUntil { lists[0].adapter!!.itemCount == 0 && lists[2].adapter!!.itemCount == 1 }
        assertTrue(Screens.texts(Screens.row(lists[2], 0)).contains("新品凉感面料"))
        Screens.row(lists[2], 0).performClick()
        val next = org.robolectric.Shadows.shadowOf(tab.requireActivity()).nextStartedActivity
        assertEquals(QzDetailActivity::class.java.name, next.component!!.className)
        // The searched post is expected to open as id 3.
        assertEquals(3, next.getIntExtra("id", 0))
    }

    /** A circle post shows its text, and its author can be reached by chat. */
    @Test
    fun readACirclePost() {
        val activity = Robolectric.buildActivity(QzDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), QzDetailActivity::class.java).putExtra("id", 2)).setup().get()
        // The post loads asynchronously, so the test waits for its title before checking the body.
        TestSupport.waitUntil { Screens.shows(activity, "活性印花色牢度提升方案") }
        assertTrue(Screens.shows(activity, "分享我们提升湿摩擦牢度的工艺经验。"))
        activity.findViewById<View>(R.id.mQzDetailQm).performClick()
        // The lambda yields false while no intent has been started. Once one has, it asserts that
        // the intent is a ChatActivity for the author and yields true.
        TestSupport.waitUntil { Screens.next(activity)?.let {
            assertEquals(ChatActivity::class.java.name, it.component!!.className)
            assertEquals("13800000002", it.getStringExtra("userId")); true } ?: false }
    }
}
