/*
 * Holds a total count and a list of PdListEntity rows.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class PdDLEntity {

  public int total;
  public List<PdListEntity> rows;

}
