package com.yr.spin.ui.event;

/** WeChat granted the sign-in: code is the authorization code to hand to the backend. */
public class LoginWxEvent {

    public String code;

    public LoginWxEvent(String code) {
        this.code = code;
    }
}
