package com.yr.spin.ui.event;

/** The home feed is to be loaded again (the location changed). */
public class HomeEvent {
}
