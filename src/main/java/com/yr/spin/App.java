package com.yr.spin;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.igexin.sdk.PushManager;

/**
 * The app's start: sets up what the screens expect ready.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GtPushService.class);
    }
}
