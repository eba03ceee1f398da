/*
 * Groups one factory's profile, its products, its images and an integer isCollect value into a
 * single response object. The three nested classes are plain field holders with no logic. Nothing
 * here links them, so a ProductsBean's factoryId is not checked against factory.id.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class FirmDesEntity {

  public FactoryBean factory;
  public int isCollect;
  public List<ProductsBean> products;
  public List<ImagesBean> images;

  public static class FactoryBean {

    public String address;
    public String auditOpinion;
    public String birthday;
    public String companyAuthType;
    public String companyIdentity;
    public String companyMobile;
    public String companyName;
    public String companyPricipalName;
    public String companyProve;
    public String createTime;
    public String factoryAddress;
    public String factoryAreaCode;
    public String factoryIntroduce;
    public String factoryMainType;
    public String factoryName;
    public String factoryPrincipalName;
    public String factoryType;
    public String headImage;
    public int id;
    public String identityContrary;
    public String identityFront;
    public String isHighFactory;
    public String isPackYear;
    public String memberTime;
    public String mobile;
    public String password;
    /**
     * score is a boxed Integer, so it stays null when absent instead of defaulting to 0.
     */
    public Integer score;
    public String serviceMobile;
    public String sex;
    public String status;
    public String updateTime;
  }

  public static class ProductsBean {

    public int id;
    public String productName;
    public String productIntroduction;
    /**
     * Prices are doubles held as two separate values; nothing here keeps productMinPrice at or
     * below productMaxPrice.
     */
    public double productMinPrice;
    public double productMaxPrice;
    public String productCoverImage;
    public String productDetailDescription;
    public int factoryId;
    public int status;
    public String createTime;
    public String forbiddenCause;
  }

  public static class ImagesBean {

    public int factoryId;
    public int id;

    /**
     * Each ImagesBean holds a single images String, not a list; several images come as several
     * ImagesBean entries.
     */
    public String images;
  }
}
