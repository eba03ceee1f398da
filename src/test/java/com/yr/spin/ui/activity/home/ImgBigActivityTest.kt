/*
 * Opens the enlarged-picture screen with one path, as a status picture tap would, and checks that
 * its pager holds exactly one page. That page must be a zoomable PhotoView.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.photoview.PhotoView
import com.yr.spin.R
import com.yr.spin.constant.UserPreference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tapped picture opens enlarged. */
@RunWith(RobolectricTestRunner::class)
class ImgBigActivityTest {

    @Test
    fun showsThePictureItWasGiven() {
        // as GdStatuAdapter starts it for a status picture
        val intent = Intent(RuntimeEnvironment.getApplication(), ImgBigActivity::class.java)
            .putExtra("path", UserPreference.HOST_IMAGE + "status1.jpg")
        val activity = Robolectric.buildActivity(ImgBigActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.mBigViewPager)
        assertEquals(1, pager.adapter!!.count)
        // getChildAt(0) works right after setup because the pager has already laid out its single
        // page.
        assertTrue(pager.getChildAt(0) is PhotoView)
    }
}
