package com.yr.spin.utils;

import androidx.annotation.StringRes;

import com.blankj.utilcode.util.Utils;

/** The app's resources where no Context is at hand. */
public class ResUtils {

    public static String getString(@StringRes int id) {
        return Utils.getApp().getString(id);
    }
}
