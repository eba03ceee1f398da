package com.yr.spin.ui.event;

/** Switches MainActivity to the given tab. */
public class MainTabEvent {

    public int tab;

    public MainTabEvent(int tab) {
        this.tab = tab;
    }
}
