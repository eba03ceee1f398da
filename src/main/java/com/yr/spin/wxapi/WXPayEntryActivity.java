/*
 * Receives the intent WeChat sends back after a payment, lets the SDK parse it, and turns a pay
 * response into a WechatPayEvent on the default EventBus. Both onCreate and onNewIntent pass the
 * intent to handleIntent, which calls back onReq or onResp, and both callbacks finish the
 * activity.
 */
package com.yr.spin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.event.WechatPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment (PayActivity's PayReq): the SDK's pay response becomes a
 * WechatPayEvent for PayActivity and GdMSonFragment, then this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, UserPreference.WEIXIN_APPID);
        // A false result means the intent was not a WeChat message, so no callback will arrive to
        // close the screen.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing and only close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WechatPayEvent(true, "支付成功"));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new WechatPayEvent(false, "用户取消支付"));
            } else {
                // Falls back to the code when errStr is null, e.g. errCode -1 gives "支付出错 (-1)".
                EventBus.getDefault().post(new WechatPayEvent(false,
                        resp.errStr != null ? resp.errStr : "支付出错 (" + resp.errCode + ")"));
            }
        }
        finish();
    }
}
