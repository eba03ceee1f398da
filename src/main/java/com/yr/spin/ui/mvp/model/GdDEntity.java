/*
 * Holds a total count and a list of GdEntity rows.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class GdDEntity {

  public int total;
  public List<GdEntity> rows;

}
