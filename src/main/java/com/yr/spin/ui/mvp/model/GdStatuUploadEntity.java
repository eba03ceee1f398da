/*
 * Bundles a title, content text, an orderId and a list of ImageEntity values.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class GdStatuUploadEntity {

  public String title;
  public String content;
  public int orderId;
  public List<ImageEntity> imagesList;
}
