package com.yr.spin;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The app's start: sets up what the screens expect ready.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
