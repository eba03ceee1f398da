/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.component.VodControlView (not served): the
 * served xyz.doikki dkplayer-ui 3.3.7 VodControlView (its R.id.fullscreen button and R.id.total_time label, in a LinearLayout) under the old name.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    public VodControlView(Context context) {
        super(context);
    }
}
