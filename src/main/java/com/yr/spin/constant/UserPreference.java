package com.yr.spin.constant;

/**
 * Addresses and keys the app uses. The backend's address is one setting, the system property
 * "spin.host"; by default it is the stand-in API server on this machine (stubs/server).
 */
public class UserPreference {

    public static final String HOST = System.getProperty("spin.host", "http://localhost:8090/");

    public static final String HOST_IMAGE = HOST + "img/";

    /** The industry news page; WebActivity / JsWebActivity add the item's id. */
    public static final String APP_HY_HOT = HOST + "h5/news.html";

    /** The user agreement shown on the register screens. */
    public static final String REGISTER_URL = HOST + "h5/register.html";

    /** The WeChat open platform app id: the setting "spin.wx.appid". */
    public static final String WEIXIN_APPID = System.getProperty("spin.wx.appid", "");

    /** Seconds before an SMS code may be asked for again. */
    public static final int LoginCodeCountDownNum = 60;
}
