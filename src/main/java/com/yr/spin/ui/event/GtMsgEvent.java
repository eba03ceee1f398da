package com.yr.spin.ui.event;

/** A push message arrived: the message tab shows its red dot. */
public class GtMsgEvent {
}
