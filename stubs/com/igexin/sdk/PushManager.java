/*
 * Stand-in for the Getui push SDK's PushManager (not served): a push service with no server behind
 * it, so no message ever arrives. Setting the debug logger makes it log one line saying so.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private IUserLoggerInterface logger;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        if (logger != null) logger.log("push stand-in: no push server here, no messages will arrive");
    }
}
