/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.component.CompleteView (not served): the
 * served xyz.doikki dkplayer-ui 3.3.7 CompleteView under the old name.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class CompleteView extends xyz.doikki.videocontroller.component.CompleteView {

    public CompleteView(Context context) {
        super(context);
    }
}
