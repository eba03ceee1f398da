/*
 * Stand-in for the Hyphenate chat SDK's EMMessageListener (the served SDK loads Android-only native
 * code): told by the chat stand-in (com.hyphenate.chat.EMChatManager) of the messages that reach
 * the signed-in user.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);
}
