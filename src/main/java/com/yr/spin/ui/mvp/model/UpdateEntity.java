/*
 * Pairs a state code with one EntityBean of app version details.
 */
package com.yr.spin.ui.mvp.model;

public class UpdateEntity {

    public int state;
    public EntityBean entity;

    public static class EntityBean {

        public String appDescription;
        public String appDownloadUrl;
        /**
         * appName, createAdminId, createTime, id and updateTime are typed Object and need a type
         * check before use.
         */
        public Object appName;
        public String appVersions;
        public Object createAdminId;
        public Object createTime;
        public Object id;
        public int isUpdate;
        public Object updateTime;
    }
}
