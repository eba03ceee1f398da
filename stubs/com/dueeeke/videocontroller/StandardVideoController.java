/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.StandardVideoController (not
 * served): the served xyz.doikki dkplayer-ui 3.3.7 StandardVideoController (addControlComponent,
 * isLocked, ...) under the old name.
 */
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }
}
