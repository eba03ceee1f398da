package com.yr.spin.utils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.yr.spin.ui.mvp.model.GtMsgBean;
import com.yr.spin.ui.mvp.model.UserInfoEntity;
import com.yr.spin.ui.mvp.model.WxEntity;

/**
 * The login session and the user's choices, kept in the preferences file "USpUtils".
 */
public class USpUtils {

    private static final USpUtils INSTANCE = new USpUtils();
    private static final Gson GSON = new Gson();

    public static USpUtils getInstance() {
        return INSTANCE;
    }

    private SPUtils sp() {
        return SPUtils.getInstance(USpUtils.class.getSimpleName());
    }

    /** Logged in: the flag is set and a token is kept. */
    public boolean loginStatu() {
        return isLogin() && !StringUtils.isEmpty(getToken());
    }

    /** Signed in with WeChat whose account is not bound yet. */
    public boolean loginWxStatu() {
        return isWxLogin() && !StringUtils.isEmpty(getWxOpenId());
    }

    public UserInfoEntity getUserInfo() {
        String json = sp().getString("userInfo", null);
        return json == null ? null : GSON.fromJson(json, UserInfoEntity.class);
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        if (userInfo == null) {
            sp().remove("userInfo");
        } else {
            sp().put("userInfo", GSON.toJson(userInfo));
        }
    }

    /** The WeChat account bound to the user, or null. */
    public WxEntity getWxUserInfo() {
        UserInfoEntity userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.wxUser;
    }

    public boolean isLogin() {
        return sp().getBoolean("login", false);
    }

    public void setLogin(boolean login) {
        sp().put("login", login);
    }

    public boolean isWxLogin() {
        return sp().getBoolean("wxLogin", false);
    }

    public void setWxLogin(boolean wxLogin) {
        sp().put("wxLogin", wxLogin);
    }

    public String getToken() {
        return sp().getString("token", "");
    }

    public void setToken(String token) {
        sp().put("token", token);
    }

    public String getUserType() {
        return sp().getString("userType", "");
    }

    public void setUserType(String userType) {
        sp().put("userType", userType);
    }

    public String getWxOpenId() {
        return sp().getString("wxOpenId", "");
    }

    public void setWxOpenId(String wxOpenId) {
        sp().put("wxOpenId", wxOpenId);
    }

    public String getUserId() {
        return sp().getString("userId", "");
    }

    public void setUserId(String userId) {
        sp().put("userId", userId);
    }

    public String getLoctionName() {
        return sp().getString("loctionName", "");
    }

    public void setLoctionName(String loctionName) {
        sp().put("loctionName", loctionName);
    }

    public String getLoctionCode() {
        return sp().getString("loctionCode", "");
    }

    public void setLoctionCode(String loctionCode) {
        sp().put("loctionCode", loctionCode);
    }

    /** The newest push message not yet seen, or null. */
    public GtMsgBean getGtMsgInfo() {
        String json = sp().getString("gtMsgInfo", null);
        return json == null ? null : GSON.fromJson(json, GtMsgBean.class);
    }

    public void setGtMsgInfo(GtMsgBean gtMsgInfo) {
        if (gtMsgInfo == null) {
            sp().remove("gtMsgInfo");
        } else {
            sp().put("gtMsgInfo", GSON.toJson(gtMsgInfo));
        }
    }

    public boolean getFirstApp() {
        return sp().getBoolean("firstApp", true);
    }

    public void setFirstApp(boolean firstApp) {
        sp().put("firstApp", firstApp);
    }

    /**
     * True once for a session kept in these preferences (they are cleared on log out), so the
     * chat history left by an earlier account is dropped at the first sign-in.
     */
    public boolean deleteChatMsg() {
        boolean delete = !sp().getBoolean("chatMsgKept", false);
        sp().put("chatMsgKept", true);
        return delete;
    }
}
