/*
 * Plain record of a named place with coordinates and sort keys. Because it is Serializable with no
 * declared serialVersionUID, changing its fields changes the computed serialVersionUID.
 */
package com.yr.spin.ui.mvp.model;

import java.io.Serializable;

public class SortModel implements Serializable {
    public String name;
    public double lat;
    public double lng;
    public String pinyin;
    public String sortLetters;
    public String sname;
    public String mername;
    public int level;
    public String citycode;
    public String yzcode;
    public int id;
    public int pid;
}
