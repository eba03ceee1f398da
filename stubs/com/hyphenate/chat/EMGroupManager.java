/*
 * Stand-in for the Hyphenate chat SDK's EMGroupManager (served SDK needs native code): the
 * in-memory chat service (see EMClient) has no groups, so there is nothing to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
