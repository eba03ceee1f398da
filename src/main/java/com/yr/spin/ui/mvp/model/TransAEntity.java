/*
 * Holds a total count with a list of TransEntity rows, each a plain record of money amounts,
 * status and type codes.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class TransAEntity {

    public int total;
    public List<TransEntity> rows;

    public static class TransEntity {

        public String createTime;
        /**
         * factoryId, memberMonth and remark are typed Object, so callers must check the type
         * before casting.
         */
        public Object factoryId;
        public int id;
        public String ioNum;
        public Object memberMonth;
        public String orderNum;
        public double payMoney;
        public int payWay;
        public Object remark;
        public double shouldMoney;
        public int status;
        public double totalMoney;
        public int type;
        public int userId;
    }
}
