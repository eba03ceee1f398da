/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.component.GestureView (not served): the
 * served xyz.doikki dkplayer-ui 3.3.7 GestureView under the old name.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class GestureView extends xyz.doikki.videocontroller.component.GestureView {

    public GestureView(Context context) {
        super(context);
    }
}
