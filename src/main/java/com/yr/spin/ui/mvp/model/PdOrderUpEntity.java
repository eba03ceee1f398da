/*
 * Holds the fields for one Pd order. consigneeMobile is a long here, while
 * PtDetailEntity.PileShoppingUser keeps it as a String.
 */
package com.yr.spin.ui.mvp.model;

public class PdOrderUpEntity {

  public int pileId;
  public int type;
  public long consigneeMobile;
  public String consigneeName;
  public String area;
  public String address;
  public String remark;
  public int virtualNumber;
  public int productNum;
}
