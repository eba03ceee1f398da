/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager (served SDK needs native code): the
 * conversations of every user of the in-memory chat service (see EMClient), kept per user and per
 * other party, and the messages held for users who are not signed in until they sign in.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    /** user -> (other party -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    /** user -> messages sent to them while they were not signed in, oldest first */
    private final Map<String, List<EMMessage>> held = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** A copy of the current user's conversations by id; empty when no one is logged in. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        if (user == null) return new HashMap<>();
        return new LinkedHashMap<>(conversationsOf(user));
    }

    /** The conversations live in memory already. */
    public void loadAllConversations() {
    }

    /** The current user's conversation with the id, or null when there is none. */
    public synchronized EMConversation getConversation(String id) {
        String user = client.getCurrentUser();
        return user == null ? null : conversationsOf(user).get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = client.getCurrentUser();
        if (user == null) return null;
        EMConversation conversation = conversationsOf(user).get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversationsOf(user).put(id, conversation);
        }
        return conversation;
    }

    /** Drops the current user's conversation with the id (the other party keeps theirs). */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        String user = client.getCurrentUser();
        return user != null && conversationsOf(user).remove(id) != null;
    }

    /**
     * Keeps the message in the sender's conversation with the receiver. A signed-in receiver gets
     * it in their conversation with the sender at once (and the listeners are told); for any other
     * receiver it is held until they sign in. A message made while no one was logged in has no
     * sender and goes nowhere.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || to == null) return;
        synchronized (this) {
            conversationOf(from, to).add(message);
            if (to.equals(from)) return;
            if (!to.equals(client.getCurrentUser())) {
                if (!held.containsKey(to)) held.put(to, new ArrayList<EMMessage>());
                held.get(to).add(message);
                return;
            }
            conversationOf(to, from).add(message);
        }
        received(Collections.singletonList(message));
    }

    /** Told of each message that reaches the signed-in user. */
    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Hands the user, if still signed in, what was held for them while away (see EMClient.login). */
    void handOver(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            if (!user.equals(client.getCurrentUser()) || !held.containsKey(user)) return;
            messages = held.remove(user);
            for (EMMessage message : messages) conversationOf(user, message.getFrom()).add(message);
        }
        received(messages);
    }

    private void received(List<EMMessage> messages) {
        for (EMMessageListener listener : listeners) listener.onMessageReceived(messages);
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = store.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversationOf(String user, String other) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        EMConversation conversation = conversations.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other, EMConversation.EMConversationType.Chat);
            conversations.put(other, conversation);
        }
        return conversation;
    }
}
