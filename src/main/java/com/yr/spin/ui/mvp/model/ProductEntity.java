/*
 * Groups one ProductBean with an integer isCollect value, a factory name and mobile, and two image
 * lists. ProductBannerImagesBean and ProductInfoImagesBean have the same fields but are separate
 * types, so a list of one cannot be assigned to the other.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class ProductEntity {

  public ProductBean product;
  public int isCollect;
  public String factoryName;
  public String mobile;
  public List<ProductBannerImagesBean> productBannerImages;
  public List<ProductInfoImagesBean> productInfoImages;

  public static class ProductBean {
    public int id;
    public String productName;
    public String productIntroduction;
    public double productMinPrice;
    public double productMaxPrice;
    public String productCoverImage;
    public String productDetailDescription;
    public int factoryId;
    public int status;
    public String createTime;
    /**
     * forbiddenCause also appears in FirmDesEntity.ProductsBean, but ProEnEntity.RowsBean has no
     * such field.
     */
    public String forbiddenCause;

  }

  public static class ProductBannerImagesBean {

    public int id;
    public int productId;
    public String imageUrl;
    public int type;
  }

  public static class ProductInfoImagesBean {

    public int id;
    public int productId;
    public String imageUrl;
    public int type;
  }
}
