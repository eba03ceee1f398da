/*
 * Holds a feedback title, its content text and a list of image strings.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class FeedBackEntity {
  public String content;
  public String title;
  public List<String> images;
}
