/*
 * Holds an int img, a name and a factoryType string.
 */
package com.yr.spin.ui.mvp.model;

public class HomeTypeEntity {
  public int img;
  public String name;
  public String factoryType;
}
