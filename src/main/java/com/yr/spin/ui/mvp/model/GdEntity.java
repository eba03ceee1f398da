/*
 * A flat record joining contact, order, follow, factory and price fields in one object. It is used
 * as the row type of GdDEntity and GdyLEntity and as GdDMEntity.orderFollowInfo, so a change here
 * reaches all three.
 */
package com.yr.spin.ui.mvp.model;

public class GdEntity {

  public int id;
  public int orderId;
  public int isYrcFactoryId;
  public int yrcFactoryId;
  public int orderStatus;
  public String factoryContactName;
  /**
   * factoryContactMobile is a String here but a long in BuyFollowServiceVoEntity, so moving the
   * value between them needs parsing or formatting.
   */
  public String factoryContactMobile;
  public String accomplishTime;
  public String factoryHeadImage;
  public String fabricPosition;
  public String agencySignature;
  public String processRequire;
  public String orderTemplateUrl;
  public String orderNum;
  public double followOfferPrice;
  public String createTime;
  public String followRealName;
  public String followMobile;
  public String mlFactoryName;
  public String mlMobile;
  public double shouldMoney;
  public String yrFactoryName;
  public String yrMobile;
  /**
   * countDown is a long, while the time fields around it are strings.
   */
  public long countDown;
  public int productAmount;
  public int isComment;
  public int followId;
  public double chargeProportion;
  public double sysOfferPrice;
  public double sysServicePrice;
  public int sj;
}
