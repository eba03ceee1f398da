/*
 * A query holder with int page, size and type plus a name string; each int defaults to 0.
 */
package com.yr.spin.ui.mvp.model;

public class PcmPileFindVo {
  public int page;
  public int size;
  public int type;
  public String name;
}
