/*
 * Stand-in for the Hyphenate chat SDK's EMChatManager (served SDK needs native code): the
 * conversations of every user of the in-memory chat service (see EMClient), kept per user and per
 * other party.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    private final EMClient client;
    /** user -> (other party -> conversation) */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();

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
     * Keeps the message in the sender's conversation with the receiver and delivers it to the
     * receiver's conversation with the sender. A message made while no one was logged in has no
     * sender and goes nowhere.
     */
    public synchronized void sendMessage(EMMessage message) {
        String from = message.getFrom();
        String to = message.getTo();
        if (from == null || to == null) return;
        conversationOf(from, to).add(message);
        if (!to.equals(from)) {
            conversationOf(to, from).add(message);
        }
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
