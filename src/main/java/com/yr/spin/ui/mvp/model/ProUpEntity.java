/*
 * Holds product fields together with two lists of image strings, one for banner images and one for
 * description images. Unlike ProductEntity, these images are plain strings with no id or type.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class ProUpEntity {

  public int id;
  public String productName;
  public String productIntroduction;
  public double productMinPrice;
  public double productMaxPrice;
  public String productCoverImage;
  public String productDetailDescription;
  public int factoryId;
  public String factoryName;
  public String companyName;
  public String companyHeadImage;
  public int status;
  public String createTime;


  public List<String> productBannerImages;
  public List<String> productDescriptionImages;
}
