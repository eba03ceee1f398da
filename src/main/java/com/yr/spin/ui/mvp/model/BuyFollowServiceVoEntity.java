/*
 * Holds factory contact, fabric, signature, template, time and process fields.
 * factoryContactMobile is a long here but a String in GdEntity.
 */
package com.yr.spin.ui.mvp.model;

public class BuyFollowServiceVoEntity {

  public int yrcFactoryId;
  public String factoryContactName;
  public long factoryContactMobile;
  public String fabricPosition;
  public String agencySignature;
  public String orderTemplateUrl;
  public String accomplishTime;
  public String processRequire;
  public int isYrcFactoryId;
}
