package com.yr.spin.ui.event;

/** A chat message arrived: the message tab shows its red dot. */
public class HxMsgEvent {
}
