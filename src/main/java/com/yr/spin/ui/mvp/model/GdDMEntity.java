/*
 * Bundles one GdEntity (orderFollowInfo) with the related order, three factory records, a follow
 * record, two score records, a list of OrderFollowDynamics entries and an int days value. All the
 * nested classes are plain holders. Many fields are typed Object, so they hold whatever the JSON
 * deserializer produced for that value. Callers must check the runtime type before casting or
 * reading them.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class GdDMEntity {

  public int days;
  public GdEntity orderFollowInfo;
  public OrderBean order;
  public FactoryBean factory;
  /**
   * yrFactory and mlFactory share FacBean while factory uses FactoryBean, so code reading these
   * fields has to handle two different types.
   */
  public FacBean yrFactory;
  public FollowBean follow;
  public YhFactoryScoreBean yhFactoryScore;
  public SjFactoryScoreBean sjFactoryScore;
  public FacBean mlFactory;
  public List<OrderFollowDynamics> orderFollowDynamics;

  /**
   * Unlike PtDetailEntity.OrderD, ioNum, totalMoney and payWay are Object here, so they cannot be
   * read as a String or a double without a type check.
   */
  public static class OrderBean {

    public int id;
    public String orderNum;
    public int factoryId;
    public int status;
    public int type;
    public double shouldMoney;
    public double payMoney;
    public String createTime;
    public int userId;
    public Object ioNum;
    public String remark;
    public Object totalMoney;
    public Object payWay;
  }

  /**
   * FactoryBean has the same field names as FacBean, but only factoryName is typed String; every
   * other field is Object.
   */
  public static class FactoryBean {

    public Object address;
    public Object auditOpinion;
    public Object birthday;
    public Object companyAuthType;
    public Object companyIdentity;
    public Object companyMobile;
    public Object companyName;
    public Object companyPricipalName;
    public Object companyProve;
    public Object createTime;
    public Object factoryAddress;
    public Object factoryAllAddress;
    public Object factoryAreaCode;
    public Object factoryIntroduce;
    public Object factoryMainType;
    public String factoryName;
    public Object factoryPrincipalName;
    public Object factoryType;
    public Object headImage;
    public Object id;
    public Object identityContrary;
    public Object identityFront;
    public Object isHighFactory;
    public Object isNODisturbing;
    public Object isPackYear;
    public Object isVip;
    public Object memberTime;
    public Object mobile;
    public Object password;
    public Object score;
    public Object serviceMobile;
    public Object sex;
    public Object status;
    public Object updateTime;
  }

  /**
   * SjFactoryScoreBean has the same fields as YhFactoryScoreBean. They are separate types, though,
   * so copying values between them has to be done field by field.
   */
  public static class SjFactoryScoreBean {

    public int id;
    public int factoryId;
    public int orderId;
    public int userId;
    public int userType;
    public int score;
    public int type;
    public String content;
    public String createTime;
  }

  public static class YhFactoryScoreBean {

    public int id;
    public int factoryId;
    public int orderId;
    public int userId;
    public int userType;
    public int score;
    public int type;
    public String content;
    public String createTime;
  }

  /**
   * FacBean also types factoryAllAddress, headImage and mobile as String, so these can be shown
   * directly; the remaining fields are Object, as in FactoryBean.
   */
  public static class FacBean {

    public Object address;
    public Object auditOpinion;
    public Object birthday;
    public Object companyAuthType;
    public Object companyIdentity;
    public Object companyMobile;
    public Object companyName;
    public Object companyPricipalName;
    public Object companyProve;
    public Object createTime;
    public Object factoryAddress;
    public String factoryAllAddress;
    public Object factoryAreaCode;
    public Object factoryIntroduce;
    public Object factoryMainType;
    public String factoryName;
    public Object factoryPrincipalName;
    public Object factoryType;
    public String headImage;
    public Object id;
    public Object identityContrary;
    public Object identityFront;
    public Object isHighFactory;
    public Object isNODisturbing;
    public Object isPackYear;
    public Object isVip;
    public Object memberTime;
    public String mobile;
    public Object password;
    public Object score;
    public Object serviceMobile;
    public Object sex;
    public Object status;
    public Object updateTime;
  }

  /**
   * score is Object while the other numeric fields are ints, so a missing id or status reads as 0.
   */
  public static class FollowBean {

    public int id;
    public String realName;
    public String headImage;
    public String mobile;
    public String password;
    public Object score;
    public int status;
    public String createTime;
  }

  /**
   * Each dynamics entry carries a title, a description, a time and its own ImageEntity list, and
   * it is linked to the order through orderId.
   */
  public static class OrderFollowDynamics {

    public int id;
    public int orderId;
    public String title;
    public String description;
    public String createTime;
    public List<ImageEntity> images;
  }
}
