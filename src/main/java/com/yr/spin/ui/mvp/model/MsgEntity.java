/*
 * Holds a total count and a list of MsgBeanEntity rows, each with admin, title, content and
 * creation-time fields.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class MsgEntity {

  public int total;
  public List<MsgBeanEntity> rows;

  public static class MsgBeanEntity {

    public int id;
    public int adminId;
    public String adminName;
    public String title;
    public String content;
    public String createTime;
  }
}
