/*
 * One Pt row whose pile-prefixed fields parallel PdListEntity: name, cover, info, prices, times
 * and counts. It adds orderStatus, joinCreateTime and a long countDown. Prices are doubles and all
 * times are strings.
 */
package com.yr.spin.ui.mvp.model;

public class PtMyEntity {

  public int pileId;
  public int orderStatus;
  public String pileCreateTime;
  public String pileName;
  public String pileProductCover;
  public String pileProductInfo;
  public double pilePrice;
  public String pileIntroduction;
  public String pileStartTime;
  public String pileEntTime;
  public String joinCreateTime;
  public long countDown;
  public int pileStatus;

  public double pileEarnest;
  public double pileOriginalPrice;
  public int pileNumber;
  public int pileMinBuyNumber;
}
