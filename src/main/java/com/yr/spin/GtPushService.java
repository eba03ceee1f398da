package com.yr.spin;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTNotificationMessage;
import com.yr.spin.ui.event.GtMsgEvent;
import com.yr.spin.ui.mvp.model.GtMsgBean;
import com.yr.spin.utils.USpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's push receiver, registered in App: the push SDK hands it each message that arrives. The
 * message is kept until SysMsgActivity is opened, and the message tab shows its red dot meanwhile.
 */
public class GtPushService extends GTIntentService {

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage message) {
        GtMsgBean gtMsgBean = new GtMsgBean();
        gtMsgBean.title = message.getTitle();
        gtMsgBean.content = message.getContent();
        USpUtils.getInstance().setGtMsgInfo(gtMsgBean);
        EventBus.getDefault().post(new GtMsgEvent());
    }
}
