package com.yr.spin.ui.event;

/** The user signed in. */
public class LoginEvent {
}
