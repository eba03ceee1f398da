/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videoplayer.player.VideoView (not served): the
 * served xyz.doikki dkplayer 3.3.7 VideoView (same members: setUrl, start, startFullScreen,
 * setVideoController, setScreenScaleType, SCREEN_SCALE_16_9, ...) under the old name.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;

public class VideoView extends xyz.doikki.videoplayer.player.VideoView {

    public VideoView(Context context) {
        super(context);
    }
}
