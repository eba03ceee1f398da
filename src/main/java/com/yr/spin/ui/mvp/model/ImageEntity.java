/*
 * Holds several image string fields and two int ids, plus a boolean img that defaults to false.
 */
package com.yr.spin.ui.mvp.model;

public class ImageEntity {
  public String image;
  public int id;
  public String path;
  public String fileName;
  public String images;
  public int factoryId;
  public boolean img = false;
}
