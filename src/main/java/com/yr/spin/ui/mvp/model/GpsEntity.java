/*
 * A region record with double lng and lat coordinates, an int level and pid, and its codes and
 * pinyin kept as strings.
 */
package com.yr.spin.ui.mvp.model;

public class GpsEntity {

  public int id;
  public String name;
  public String mername;
  public double lng;
  public double lat;
  public int level;
  public String sname;
  public int pid;
  public String citycode;
  public String yzcode;
  public String pinyin;
}
