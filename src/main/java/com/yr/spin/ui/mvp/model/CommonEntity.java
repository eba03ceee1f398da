/*
 * A general-purpose row for a multi-item list, carrying text fields, two int images, an image url
 * or list, and check and head-image flags.
 */
package com.yr.spin.ui.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;

public class CommonEntity implements MultiItemEntity {
  public boolean isCheck = false;
  public boolean headImgShow = false;
  /**
   * item的layout id
   */
  public int itemViewId;

  public String content;
  public String name;
  public String title;
  public String unit;
  public String value;
  public String tips;
  public int id;
  public int img;
  public int img2;
  public String imgUrl;
  public ArrayList<ImageEntity> imgList;

  /**
   * The multi-item adapter uses this value as the view type. A row whose itemViewId is never set
   * reports type 0.
   */
  @Override
  public int getItemType() {
    return itemViewId;
  }
}
