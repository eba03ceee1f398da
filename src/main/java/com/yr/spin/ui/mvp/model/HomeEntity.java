/*
 * One row of a multi-item list whose view type is itemViewId. Besides a title, an isShowMore flag
 * and an int img, it carries five lists: banners, types, PdListEntity items, news and factories.
 * Each list stays null until it is assigned.
 */
package com.yr.spin.ui.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HomeEntity implements MultiItemEntity {

  /**
   * 公用
   */
  public String title;

  /**
   * Item的layout id
   */
  public int itemViewId;

  public boolean isShowMore = false;

  /**
   * Returning the layout id as the view type means rows that share a layout also share a view
   * type.
   */
  @Override
  public int getItemType() {
    return itemViewId;
  }

  /**
   * Banner
   */
  public List<BannersBean> bannerList;

  /**
   * Type
   */
  public List<HomeTypeEntity> typeList;

  /**
   * PDList
   */
  public List<PdListEntity> makeList;

  /**
   * news
   */
  public List<HEntity.TradeNewsBean> hotList;

  /**
   * Factory list
   */
  public List<HEntity.FactoryListBean> shopList;

  public int img;
}
