/*
 * Pairs a total count with a list of WorkerVitaeVoEntity rows.
 */
package com.yr.spin.ui.mvp.model;

import java.util.List;

public class ZpATLEntity {

    public int total;
    public List<WorkerVitaeVoEntity> rows;

}
