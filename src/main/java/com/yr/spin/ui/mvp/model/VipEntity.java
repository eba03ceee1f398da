/*
 * Plain record of an id, a month count, an amount and a selection flag.
 */
package com.yr.spin.ui.mvp.model;

public class VipEntity {
    public int id;

    public int monthNum;
    public double money;
    //标记是否点击
    public boolean isCheck = false;
}
