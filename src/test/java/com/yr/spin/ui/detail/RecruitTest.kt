/*
 * Robolectric tests of the recruitment screens: an employer's openings, the job-seeker list, and a
 * worker's résumé. There is no shared setup; each test starts the server and signs in itself,
 * because the employer, MLC and the worker account each see different data. Each test waits for
 * server data on screen, follows a tap to the next intent or a confirmation dialog, and, where
 * something changed, checks the server through OpenPlatApi.
 */
package com.yr.spin.ui.detail

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.TestSupport
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.activity.zp.MyQzzActivity
import com.yr.spin.ui.activity.zp.MyZpActivity
import com.yr.spin.ui.activity.zp.QzzDetailActivity
import com.yr.spin.ui.activity.zp.ZpDetailActivity
import com.yr.spin.ui.activity.zp.ZpListActivity
import com.yr.spin.ui.fragment.ZpMSonFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job openings, job seekers, a worker who found work. */
@RunWith(RobolectricTestRunner::class)
class RecruitTest {

    /**
     * Same helper as in MyListsTest: one list of texts per adapter position.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { Screens.texts(Screens.row(list, it)) }

    /** An employer's running opening is listed, opens its detail, and is taken offline. */
    @Test
    fun myJobOpenings() {
        TestSupport.server()
        TestSupport.login("13800000002")
        val activity = Robolectric.buildActivity(MyZpActivity::class.java).setup().get()
        // Fragment index 0 is the running tab.
        val running = activity.supportFragmentManager.fragments.filterIsInstance<ZpMSonFragment>()[0]
            .requireView().findViewById<RecyclerView>(R.id.mZpMSonRecycle)
        TestSupport.waitUntil { rows(running).any { it.contains("喷气织机挡车工") } }
        val at = rows(running).indexOfFirst { it.contains("喷气织机挡车工") }
        Screens.row(running, at).performClick()
        val open = Screens.next(activity)!!
        assertEquals(ZpDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(ZpDetailActivity::class.java, open).setup().get()
        assertTrue(Screens.shows(detail, "有 2 年以上挡车经验，包住宿。"))
        assertTrue(Screens.shows(detail, "有效期：2030-12-31"))

        // The list screen is still alive after the detail screen is built, so the same row is
        // tapped again to take the opening offline.
        Screens.row(running, at).findViewById<View>(R.id.mZpDown).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        TestSupport.waitUntil { rows(running).none { it.contains("喷气织机挡车工") } }
        // Queries the offline listing (third argument 2). The opening is matched by name, since
        // its id is not read from the screen.
        val offline = OpenPlatApi.getJkxTokenClientService().getZpList(1, 20, 2, 0).blockingFirst().data.rows
        assertTrue(offline.any { it.positionName == "喷气织机挡车工" })
    }

    /** A forbidden opening tells why. */
    @Test
    fun forbiddenOpeningTellsWhy() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        val activity = Robolectric.buildActivity(MyZpActivity::class.java).setup().get()
        val forbidden = activity.supportFragmentManager.fragments.filterIsInstance<ZpMSonFragment>()[2]
            .requireView().findViewById<RecyclerView>(R.id.mZpMSonRecycle)
        TestSupport.waitUntil { rows(forbidden).any { it.contains("面料跟单员") } }
        // Taps row 0, relying on 面料跟单员 being the first forbidden opening.
        Screens.row(forbidden, 0).findViewById<View>(R.id.mZpSeacn).performClick()
        TestSupport.waitUntil { Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("薪资描述不实") }
    }

    /** An employer browses the job seekers and opens one. */
    @Test
    fun employerBrowsesJobSeekers() {
        TestSupport.server()
        TestSupport.login(TestSupport.MLC)
        // as HomeAdapter starts it
        val activity = Robolectric.buildActivity(ZpListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.mZpRcycle)
        TestSupport.waitUntil { rows(list).any { it.contains("张伟") } }
        val types = activity.findViewById<RecyclerView>(R.id.mZpCheckRecycle)
        // The type filter must show all 5 types before it is read.
        TestSupport.waitUntil { types.adapter!!.itemCount == 5 }
        assertTrue(rows(types).flatten().contains("挡车工"))
        // The job seeker's row is found by name among the loaded rows.
        Screens.row(list, rows(list).indexOfFirst { it.contains("张伟") }).performClick()
        val open = Screens.next(activity)!!
        assertEquals(QzzDetailActivity::class.java.name, open.component!!.className)
        val detail = Robolectric.buildActivity(QzzDetailActivity::class.java, open).setup().get()
        TestSupport.waitUntil { Screens.shows(detail, "张伟") }
        assertTrue(Screens.shows(detail, "5 年喷气织机挡车经验。"))
    }

    /** A worker reports having found work; the résumé leaves the job market. */
    @Test
    fun workerFoundWork() {
        TestSupport.server()
        TestSupport.login("13900000002")
        val activity = Robolectric.buildActivity(MyQzzActivity::class.java).setup().get()
        TestSupport.waitUntil { Screens.shows(activity, "李娜") }
        activity.findViewById<View>(R.id.mQzzDo).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mPopPositive).performClick()
        // Polls the server until the résumé's state is 2, since the confirmation is sent
        // asynchronously.
        TestSupport.waitUntil { OpenPlatApi.getJkxTokenClientService().qzzMyJl().blockingFirst().data.state == 2 }
    }
}
