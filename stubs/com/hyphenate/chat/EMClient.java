/*
 * Stand-in for the Hyphenate chat SDK's EMClient (the served SDK loads Android-only native code in
 * EMClient.init, which cannot run on the JVM): a plain in-memory chat service inside this process.
 * Logging in makes a user current; the managers below work on that user's conversations, contacts
 * and groups, and a message sent to another user also lands in that user's conversation.
 */
package com.hyphenate.chat;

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

    /** Any non-empty user name logs in (the service keeps no passwords); the callback runs at once. */
    public void login(String userName, String password, EMCallBack callback) {
        if (userName == null || userName.isEmpty()) {
            callback.onError(101, "user name is empty");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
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
