/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.component.ErrorView (not served): the
 * served xyz.doikki dkplayer-ui 3.3.7 ErrorView under the old name.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class ErrorView extends xyz.doikki.videocontroller.component.ErrorView {

    public ErrorView(Context context) {
        super(context);
    }
}
