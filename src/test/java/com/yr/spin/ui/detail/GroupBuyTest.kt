/*
 * Opens the group-buy list in PdActivity as TestSupport.MLC. It checks that the seeded group buy
 * shows its ¥200.0 deposit and that tapping it starts PdDetailActivity with id 1.
 */
package com.yr.spin.ui.detail

import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.ui.activity.pt.PdActivity
import com.yr.spin.ui.activity.pt.PdDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Group buys. */
@RunWith(RobolectricTestRunner::class)
class GroupBuyTest {

    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /** The running group buys are listed; a tap opens the one tapped. */
    @Test
    fun browseGroupBuys() {
        val activity = Robolectric.buildActivity(PdActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.pdRecycleView)
        // The list loads after setup, so rows are read only once the adapter has items. The group
        // buy is then located by its title, not by its position.
        TestSupport.waitUntil { list.adapter!!.itemCount > 0 }
        val rows = (0 until list.adapter!!.itemCount).map { Screens.texts(Screens.row(list, it)) }
        val running = rows.indexOfFirst { it.contains("40S 全棉府绸拼团") }
        assertTrue(rows[running].contains("定金¥200.0"))
        Screens.row(list, running).performClick()
        val next = Screens.next(activity)!!
        assertEquals(PdDetailActivity::class.java.name, next.component!!.className)
        assertEquals(1, next.getIntExtra("id", 0))
    }
}
