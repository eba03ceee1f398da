/*
 * Holds a total count and a list of QzEntity rows.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class QzDEntity {

  public int total;
  public List<QzEntity> rows;


}
