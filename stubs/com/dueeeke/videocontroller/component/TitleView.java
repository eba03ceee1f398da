/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videocontroller.component.TitleView (not served): the
 * served xyz.doikki dkplayer-ui 3.3.7 TitleView (setTitle; its back button is R.id.back) under the old name.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class TitleView extends xyz.doikki.videocontroller.component.TitleView {

    public TitleView(Context context) {
        super(context);
    }
}
