/*
 * Stand-in for the Hyphenate chat SDK's EMClient (the served SDK loads Android-only native code in
 * EMClient.init, which cannot run on the JVM): a plain in-memory chat service inside this process.
 * Logging in makes a user current; the managers below work on that user's conversations, contacts
 * and groups. A message sent to another user lands in that user's conversation, at once when they
 * are the one signed in, else when they next sign in.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMContactManager contactManager = new EMContactManager(this);
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Any non-empty user name logs in (the service keeps no passwords); the callback runs at once.
     * What was sent to the user while away arrives after it, on the main thread's next turn.
     */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(101, "user name is empty");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
        new Handler(Looper.getMainLooper()).post(() -> chatManager.handOver(userName));
    }

    /** The user's conversations stay in the service for the next login. */
    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }
}
