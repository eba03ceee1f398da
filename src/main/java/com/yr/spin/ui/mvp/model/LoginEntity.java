/*
 * Wraps an int code, a msg string and a DataBean that holds an id, a mobile and a type.
 */
package com.yr.spin.ui.mvp.model;

public class LoginEntity {

  public int code;
  public DataBean data;
  public String msg;


  public static class DataBean {

    public int id;
    public String mobile;
    public String type;
  }
}
