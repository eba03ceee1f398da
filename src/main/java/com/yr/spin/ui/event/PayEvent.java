package com.yr.spin.ui.event;

/** The result of a payment: payStyle is true when it was paid. */
public class PayEvent {

    public boolean payStyle;

    public PayEvent(boolean payStyle) {
        this.payStyle = payStyle;
    }
}
