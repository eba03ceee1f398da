/*
 * Stand-in for the Hyphenate chat SDK's EMContactManager (served SDK needs native code): each user's
 * contacts in the in-memory chat service (see EMClient). A request is accepted at once.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class EMContactManager {

    private final EMClient client;
    private final Map<String, Set<String>> contacts = new HashMap<>();

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** Makes the current user and the named user each other's contacts; no one logged in: nothing. */
    public synchronized void addContact(String username, String reason) {
        String user = client.getCurrentUser();
        if (user == null || username == null) return;
        contactsOf(user).add(username);
        contactsOf(username).add(user);
    }

    private Set<String> contactsOf(String user) {
        Set<String> set = contacts.get(user);
        if (set == null) {
            set = new LinkedHashSet<>();
            contacts.put(user, set);
        }
        return set;
    }
}
