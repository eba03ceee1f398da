/*
 * Wraps a single WorkerVitaeVoEntity in one field, which is null until assigned.
 */
package com.yr.spin.ui.mvp.model;

public class QzzTEntity {

    public WorkerVitaeVoEntity recruitmentInformation;

}
