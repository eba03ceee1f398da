/*
 * shareDialog turns the picked sheet row into a WeChat scene and passes it to share. share checks
 * that WeChat is installed and then sends one web page message for each pick.
 */
package com.yr.spin.utils.share;

import android.app.Activity;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.spin.constant.UserPreference;

/**
 * Invites friends to a group buy through WeChat: a sheet offers a chat or the moments, and the
 * invitation goes out as a web page message with the app's registration link.
 */
public class WxShareUtils {

    public static void shareDialog(Activity activity) {
        new QMUIBottomSheet.BottomListSheetBuilder(activity)
                .setGravityCenter(true)
                .setTitle("邀请好友拼团")
                .setAddCancelBtn(true)
                .addItem("微信好友")
                .addItem("微信朋友圈")
                .setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
                    dialog.dismiss();
                    // Row 0 sends to a chat; any other position posts to the moments.
                    share(activity, position == 0 ? SendMessageToWX.Req.WXSceneSession
                            : SendMessageToWX.Req.WXSceneTimeline);
                })
                .build()
                .show();
    }

    private static void share(Activity activity, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, UserPreference.WEIXIN_APPID, true);
        // Without WeChat only a toast is shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还未安装微信客户端");
            return;
        }
        // The app id is registered on every share, and only once WeChat is known to be installed.
        api.registerApp(UserPreference.WEIXIN_APPID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = UserPreference.REGISTER_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "一起来拼团";
        msg.description = "面料采购拼团，人越多价越低，快来加入吧";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // transaction tags the request so WeChat's answer can be matched to it. Using the current
        // time in ms gives requests sent in different milliseconds different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
