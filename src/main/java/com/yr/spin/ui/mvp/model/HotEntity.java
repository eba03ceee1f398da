/*
 * Holds a total count and a list of RowsBean entries, each with a title, content, cover image and
 * creation time.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class HotEntity {

  public int total;
  public List<RowsBean> rows;

  public static class RowsBean {

    public int id;
    public int operationUserId;
    public String adminName;
    public String title;
    public String content;
    /**
     * count is Object, so check its runtime type before reading it.
     */
    public Object count;
    public String coverImage;
    public String createTime;
  }
}
