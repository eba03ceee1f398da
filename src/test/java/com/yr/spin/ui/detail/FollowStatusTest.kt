/*
 * Drives GdStatusActivity under Robolectric for two seeded follow orders and checks its timeline
 * against the server data. A @Before step starts the test server and signs in as TestSupport.MLC,
 * so each test only has to open the screen with an orderId extra. Order 6 is expected to have two
 * updates, one of them carrying both a picture and a video, and order 5 is expected to have none.
 */
package com.yr.spin.ui.detail

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.constant.UserPreference
import com.yr.spin.ui.activity.FullScreenActivity
import com.yr.spin.ui.activity.gd.GdStatusActivity
import com.yr.spin.ui.activity.home.ImgBigActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A follow order's production-status timeline. */
@RunWith(RobolectricTestRunner::class)
class FollowStatusTest {

    @Before
    fun signIn() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
    }

    /** Each update is listed with its text; its picture opens enlarged, its video full screen. */
    @Test
    fun statusTimeline() {
        // as MyGgDetailActivity and GdMSonFragment start it
        val activity = Robolectric.buildActivity(GdStatusActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GdStatusActivity::class.java).putExtra("orderId", 6)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mGdStatusRecycle)
        // The timeline loads after setup returns, so the test waits for both updates rather than
        // asserting at once; reading rows any earlier would find an empty adapter.
        TestSupport.waitUntil { list.adapter!!.itemCount == 2 }
        val rows = (0 until 2).map { Screens.texts(Screens.row(list, it)) }
        // The dyeing-sample update is found by its text, not by its position, so the check holds
        // whichever order the two updates are listed in.
        val sample = rows.indexOfFirst { it.contains("染色打样") }
        assertTrue(rows[sample].contains("首缸打样完成，附视频。"))

        val media = Screens.row(list, sample).findViewById<RecyclerView>(R.id.mGdRecycleSon)
        Screens.row(media, 0).performClick()
        // Robolectric records a started activity instead of launching it, so the tap is checked
        // through the intent it started.
        val picture = Screens.next(activity)!!
        assertEquals(ImgBigActivity::class.java.name, picture.component!!.className)
        // The path extra is HOST_IMAGE followed by the seeded relative path, for example
        // HOST_IMAGE + "seed/dyn-2.png". The video at media row 1 uses the url extra instead.
        assertEquals(UserPreference.HOST_IMAGE + "seed/dyn-2.png", picture.getStringExtra("path"))
        Screens.row(media, 1).performClick()
        val video = Screens.next(activity)!!
        assertEquals(FullScreenActivity::class.java.name, video.component!!.className)
        assertEquals(UserPreference.HOST_IMAGE + "seed/dyn-2.mp4", video.getStringExtra("url"))
    }

    /** Without any update the screen says there is none. */
    @Test
    fun noUpdatesYet() {
        val activity = Robolectric.buildActivity(GdStatusActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GdStatusActivity::class.java).putExtra("orderId", 5)).setup().get()
        // Order 5 has no updates, so once loading ends the screen is expected to show 暂无生产状态.
        TestSupport.waitUntil { Screens.shows(activity, "暂无生产状态") }
    }
}
