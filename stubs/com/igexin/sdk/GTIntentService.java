/*
 * Stand-in for the Getui push SDK's GTIntentService (not served): the base of the app's own push
 * receiver service. The push stand-in (PushManager) starts the registered subclass with a message
 * that arrived; it is handed to onNotificationMessageArrived on the service's worker thread.
 */
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTNotificationMessage;

public abstract class GTIntentService extends IntentService {

    static final String TITLE = "title";
    static final String CONTENT = "content";

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        onNotificationMessageArrived(this,
                new GTNotificationMessage(intent.getStringExtra(TITLE), intent.getStringExtra(CONTENT)));
    }

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);
}
