/*
 * Stand-in for the Hyphenate chat SDK's EMTextMessageBody (served SDK needs native code): the text
 * of a message of the in-memory chat service.
 */
package com.hyphenate.chat;

public class EMTextMessageBody {

    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
