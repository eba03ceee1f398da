/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.component.PrepareView (not served): the
 * served xyz.doikki dkplayer-ui 3.3.7 PrepareView under the old name.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class PrepareView extends xyz.doikki.videocontroller.component.PrepareView {

    public PrepareView(Context context) {
        super(context);
    }
}
