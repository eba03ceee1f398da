/*
 * Stand-in for the Getui push SDK's PushManager (not served): a push service with no server behind
 * it. The app initializes it and registers its push receiver service (a GTIntentService); a message
 * handed to receiveNotification (this machine has no push server) starts that service with it, as
 * the SDK hands an arriving message to the app. Setting the debug logger makes it log one line.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private IUserLoggerInterface logger;
    private Context context;
    private Class<? extends GTIntentService> intentService;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The app's service that each arriving message is handed to. */
    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** Stand-in only: a notification message arrives; nothing happens before the app registered. */
    public void receiveNotification(String title, String content) {
        if (context == null || intentService == null) return;
        context.startService(new Intent(context, intentService)
                .putExtra(GTIntentService.TITLE, title).putExtra(GTIntentService.CONTENT, content));
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
        if (logger != null) logger.log("push stand-in: no push server here, messages arrive through receiveNotification");
    }
}
