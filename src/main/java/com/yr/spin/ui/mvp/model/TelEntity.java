/*
 * Holds a total count and an ArrayList of TelxEntity rows, each an id, a mobile and a name.
 */
package com.yr.spin.ui.mvp.model;

import java.util.ArrayList;

public class TelEntity {

    public int total;
    public ArrayList<TelxEntity> rows;

    public static class TelxEntity {

        public int id;
        public String mobile;
        public String name;
    }
}
