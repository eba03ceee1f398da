/*
 * Stand-in for the Hyphenate chat SDK's EMCallBack (the served SDK loads Android-only native code):
 * the result of an asynchronous call of the chat stand-in (com.hyphenate.chat.EMClient).
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
