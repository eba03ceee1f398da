/*
 * Groups several parts of one response into one record. It holds a factory summary (GS), a single
 * WlEntity, a chauffeur record and two score records sharing the FactoryScoreBean type. It also
 * holds a page of WlEntity rows with a total, and a list of images. Any part stays null until
 * assigned.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class WlMyEntity {

    public GS usFactory;
    public int total;
    public WlEntity logistics;
    public WlXEntity chauffeur;
    /**
     * yhFactoryScore and sjFactoryScore share one nested type; only the field name tells them
     * apart.
     */
    public FactoryScoreBean yhFactoryScore;
    public FactoryScoreBean sjFactoryScore;
    public List<WlEntity> rows;
    public List<ImageEntity> logisticsSucceedImages;

    public static class GS {

        public String factoryIntroduce;
        public String factoryName;
        public String headImage;
    }

    /**
     * Many fields are typed Object, so values such as id or status need a type check before
     * casting, while score is a plain int.
     */
    public static class WlXEntity {

        public String address;
        public Object birthday;
        public Object createTime;
        public Object drivingOne;
        public Object drivingTwo;
        public String headImage;
        public Object id;
        public Object identityCard;
        public String mobile;
        public String nickName;
        public Object password;
        public String plateNum;
        public Object realName;
        public int score;
        public Object sex;
        public Object status;
        public Object updateTime;
    }

    public static class FactoryScoreBean {

        public String content;
        public String createTime;
        public int factoryId;
        public int id;
        public int orderId;
        public int score;
        public int type;
        public int userId;
        public int userType;
    }


}
