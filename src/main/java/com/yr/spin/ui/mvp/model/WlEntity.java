/*
 * Plain record of consignee, chauffeur, price, weight and address fields, with no logic.
 */
package com.yr.spin.ui.mvp.model;

public class WlEntity {
    public  String validTime;
    public  double weight;
    public  String consigneeName;
    public  int factoryId;
    public  String type;
    public  int number;
    public  double price;
    /**
     * consigneeMobile and contactMobile are longs here while mobile is a String, so the two kinds
     * need different handling when shown or compared.
     */
    public  long consigneeMobile;
    public  int id;
    public  int status;
    public  String taskOrderTime;
    public  String oldAddress;
    public  int adminId;
    public  String remark;
    public  String payType;
    public  int chauffeurId;
    public  String consigneeAddress;
    public  String logisticsTitle;
    public  String createTime;
    public  String plateNum;
    public  String receiveAddress;
    public  long contactMobile;
    public  String nickName;
    public  String headImage;
    public String mobile;
}
