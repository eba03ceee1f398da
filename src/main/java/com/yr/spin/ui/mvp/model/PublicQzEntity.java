/*
 * Holds an id, title, content, an int type and a list of image strings.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class PublicQzEntity {

  public int id;
  public String content;
  public String title;
  public int type;
  public List<String> images;
}
