/*
 * Stand-in for the Hyphenate chat SDK's EMConversation (served SDK needs native code): one user's
 * exchange with another party in the in-memory chat service (see EMClient), its messages oldest
 * first.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat,
        GroupChat,
        ChatRoom
    }

    private final String id;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id, EMConversationType type) {
        this.id = id;
        this.type = type;
    }

    /** The other party's user name (or the group's id). */
    public String conversationId() {
        return id;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }
}
