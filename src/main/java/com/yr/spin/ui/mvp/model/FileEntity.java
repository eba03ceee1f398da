/*
 * Pairs a file string with a url string; either may be null.
 */
package com.yr.spin.ui.mvp.model;

public class FileEntity {

  public String file;
  public String url;
}
