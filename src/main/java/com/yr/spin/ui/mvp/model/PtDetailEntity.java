/*
 * Combines an OrderD, a PdListEntity, a PileShoppingUser record, a long countDown, an int number,
 * a list of PileShoppingImagesBean and a list of head image strings.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class PtDetailEntity {

  public OrderD order;
  public PdListEntity pileShopping;
  public PileShoppingUser pileShoppingUser;
  public long countDown;
  public int number;
  public List<PileShoppingImagesBean> pileShoppingImages;
  public List<String> headImages;

  /**
   * Unlike GdDMEntity.OrderBean, ioNum and payWay are Strings here and totalMoney is a double, so
   * an absent totalMoney reads as 0.0.
   */
  public static class OrderD {

    public int id;
    public String orderNum;
    public int factoryId;
    public int status;
    public int type;
    public double shouldMoney;
    public double payMoney;
    public String createTime;
    public int userId;
    public String ioNum;
    public String remark;
    public double totalMoney;
    public String payWay;
  }

  /**
   * orderId is a String here, while other order ids in these models are ints.
   */
  public static class PileShoppingUser {

    public int id;
    public int userId;
    public int pileId;
    public String orderId;
    public int type;
    public String consigneeName;
    /**
     * consigneeMobile is a String here, while PdOrderUpEntity sends it as a long.
     */
    public String consigneeMobile;
    public String area;
    public String address;
    public String remark;
    public int productNum;
    public String createTime;
  }

  public static class PileShoppingImagesBean {

    public int id;
    public String image;
    public int pileId;
  }
}
