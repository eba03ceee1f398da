/*
 * Plain record of position, salary range, contact and age fields, with no logic.
 */
package com.yr.spin.ui.mvp.model;

public class WorkerVitaeVoEntity {
    /**
     * Integer rather than int, so it can be null when no id is set, unlike the int fields, which
     * default to 0.
     */
    public Integer id;
    public String myDescription;
    public String name;
    public String validTime;
    public long mobile;
    public String position;
    public String positionName;
    public double minSalary;
    public double maxSalary;
    public double minMoney;
    public double maxMoney;
    public String positionRequire;
    public String birthday;
    public int state;
    public int workAge;
    public int positionTypeId;
}
