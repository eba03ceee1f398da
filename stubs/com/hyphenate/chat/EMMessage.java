/*
 * Stand-in for the Hyphenate chat SDK's EMMessage (served SDK needs native code): a text message of
 * the in-memory chat service (see EMClient), from the user logged in when it was made.
 */
package com.hyphenate.chat;

public class EMMessage {

    private String from;
    private final String to;
    private final long msgTime;
    private final EMTextMessageBody body;

    private EMMessage(String from, String to, String content) {
        this.from = from;
        this.to = to;
        this.msgTime = System.currentTimeMillis();
        this.body = new EMTextMessageBody(content);
    }

    /** A text message from the current user to the user named by to; send it with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(EMClient.getInstance().getCurrentUser(), to, content);
    }

    public String getFrom() {
        return from;
    }

    /** Another user of the chat service as the sender, e.g. one writing from another device. */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    /** When the message was made, in milliseconds since the epoch. */
    public long getMsgTime() {
        return msgTime;
    }

    public EMTextMessageBody getBody() {
        return body;
    }
}
