package com.yr.spin.ui.activity

import android.content.Intent
import com.dueeeke.videoplayer.player.VideoView
import com.yr.spin.constant.UserPreference
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer

/** A status video plays full screen. */
@RunWith(RobolectricTestRunner::class)
class FullScreenActivityTest {

    @Test
    fun statusVideoPlaysFullScreen() {
        // the device's media player knows the file: 5 s long, ready at once
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        // as GdStatuAdapter starts it for an .mp4 of a status update
        val intent = Intent(RuntimeEnvironment.getApplication(), FullScreenActivity::class.java)
            .putExtra("url", UserPreference.HOST_IMAGE + "status1.mp4")
        val activity = Robolectric.buildActivity(FullScreenActivity::class.java, intent).setup().get()
        // the player is the screen's content
        val video = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as VideoView
        ShadowLooper.idleMainLooper()
        assertTrue(video.isFullScreen)
        assertTrue(video.isPlaying)
    }
}
