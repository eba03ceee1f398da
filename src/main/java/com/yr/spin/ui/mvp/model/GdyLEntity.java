/*
 * Has the same shape as GdDEntity: a total count with a list of GdEntity rows.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class GdyLEntity {

  public int total;
  public List<GdEntity> rows;

}
