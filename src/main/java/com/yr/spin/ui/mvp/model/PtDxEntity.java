/*
 * Holds only a list of PtMyEntity rows, with no total count.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class PtDxEntity {

  public List<PtMyEntity> rows;

}
