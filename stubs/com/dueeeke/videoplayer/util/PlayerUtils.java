/*
 * Stand-in for DKVideoPlayer 3.2's com.dueeeke.videoplayer.util.PlayerUtils (not served): hands on
 * to the served xyz.doikki dkplayer 3.3.7 PlayerUtils.
 */
package com.dueeeke.videoplayer.util;

import android.content.Context;

public final class PlayerUtils {

    private PlayerUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        return xyz.doikki.videoplayer.util.PlayerUtils.dp2px(context, dpValue);
    }
}
