/*
 * Groups four lists: banners, PdListEntity items, factories and TradeNewsBean entries. HomeEntity
 * reuses FactoryListBean and TradeNewsBean directly for its shopList and hotList, so changing
 * these types also changes those lists.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class HEntity {

  public List<BannerBean> banner;
  public List<PdListEntity> pileShoppingList;
  public List<FactoryListBean> factoryList;
  public List<TradeNewsBean> tradeNews;

  public static class BannerBean {

    public int id;
    public String title;
    public int sort;
    public String fileUrl;
    public String url;
    public int status;
    public String createTime;
  }

  public static class FactoryListBean {

    public int factoryId;
    public String factoryName;
    public int score;
    public String factoryMainType;
    public int productCount;
    public String headImage;
    public String mobile;
    /**
     * productDtoList reuses ProEnEntity.RowsBean, so these products can be parcelled through that
     * class.
     */
    public List<ProEnEntity.RowsBean> productDtoList;
  }

  public static class TradeNewsBean {

    public int id;
    public String operationUserId;
    public String adminName;
    public String title;
    public String content;
    public String coverImage;
    public String createTime;
    /**
     * In this class operationUserId, adminName and count are all Strings, while HotEntity.RowsBean
     * and HotDesEntity.TradeNewsBean type count as Object.
     */
    public String count;
  }
}
