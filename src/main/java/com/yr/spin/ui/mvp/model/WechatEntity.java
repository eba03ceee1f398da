package com.yr.spin.ui.mvp.model;

import com.google.gson.annotations.SerializedName;

/** The parameters of a WeChat payment request, as the backend signs them. */
public class WechatEntity {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @SerializedName("package")
    public String packageX;
    public String sign;
}
