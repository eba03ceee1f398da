/*
 * Holds a message title, its content text and an int num.
 */
package com.yr.spin.ui.mvp.model;

public class GtMsgBean {
  public String title;
  public String content;
  public int num;
}
