/*
 * Holds a banner's img string and its url string.
 */
package com.yr.spin.ui.mvp.model;

public class BannersBean {
  public String img;
  public String url;
}
