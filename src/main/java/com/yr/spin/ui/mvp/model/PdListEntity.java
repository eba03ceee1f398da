/*
 * Describes one Pd item, with prices as doubles, counts as ints, and start, end and creation times
 * as strings. countDown is a long kept separately from those time strings.
 */
package com.yr.spin.ui.mvp.model;

public class PdListEntity {

  public long countDown;
  public int id;
  public String name;
  public double originalPrice;
  public double pilePrice;
  public double earnest;
  public int number;
  public int minBuyNumber;
  public int pileNumber;
  public String productInfo;
  public String productCover;
  public String startTime;
  public String entTime;
  public int status;
  public String introduction;
  public String createTime;
}
