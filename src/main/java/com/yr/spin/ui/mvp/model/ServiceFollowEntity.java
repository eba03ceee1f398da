/*
 * Holds one page of rows together with a total count; each RowsBean is a plain record.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class ServiceFollowEntity {

    public int total;
    public List<RowsBean> rows;

    public static class RowsBean {

        /**
         * Typed Object, so reading it needs a type check or a cast.
         */
        public Object adminName;
        public String content;
        public String createTime;
        public int createUserId;
        public int id;
        public String title;
    }
}
