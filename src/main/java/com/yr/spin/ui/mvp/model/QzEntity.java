/*
 * Plain holder of one record's public fields with no logic; unassigned ints stay 0 and strings
 * null.
 */
package com.yr.spin.ui.mvp.model;

public class QzEntity {

    public int id;
    public int type;
    public String title;
    public String content;
    public String createTime;
    public int status;
    public String factoryName;
    public String factoryHeadImage;
    public int factoryId;
    public String forbiddenCause;
}
