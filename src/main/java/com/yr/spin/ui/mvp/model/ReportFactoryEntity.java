/*
 * Groups an id, a cause text and a list of image strings into one record.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class ReportFactoryEntity {

    public int id;
    public String cause;
    public List<String> images;
}
