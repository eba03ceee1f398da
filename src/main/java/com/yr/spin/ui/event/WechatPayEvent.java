package com.yr.spin.ui.event;

/** The result of a WeChat payment: payStyle is true when it was paid, msg says why not. */
public class WechatPayEvent {

    public boolean payStyle;
    public String msg;

    public WechatPayEvent(boolean payStyle, String msg) {
        this.payStyle = payStyle;
        this.msg = msg;
    }
}
