/*
 * Pairs a total count with a list of SjEntity rows.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class SjDEntity {

    public int total;
    public List<SjEntity> rows;


}
