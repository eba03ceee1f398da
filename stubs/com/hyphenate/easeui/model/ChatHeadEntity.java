/*
 * Stand-in for EaseUI's ChatHeadEntity (the app's customised chat kit, not served): the chat
 * account and phone number of a contact, as the backend answers them.
 */
package com.hyphenate.easeui.model;

public class ChatHeadEntity {

    public String mobile;
    public String imMobile;
}
