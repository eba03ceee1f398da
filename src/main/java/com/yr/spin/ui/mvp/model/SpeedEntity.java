/*
 * Plain record of a name, a number and a position, with a selection flag.
 */
package com.yr.spin.ui.mvp.model;

public class SpeedEntity {
    public String name;
    public int num;
    /**
     * Starts unselected.
     */
    public boolean check=false;
    public int poisition;
}
