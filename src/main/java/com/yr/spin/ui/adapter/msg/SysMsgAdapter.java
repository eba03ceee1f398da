/*
 * Binds message rows with time, title and content, and tags every row with one shared label and
 * icon chosen by isMsgT: system message when true, the default, and platform notice when false.
 */
package com.yr.spin.ui.adapter.msg;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.MsgEntity;

import java.util.ArrayList;

public class SysMsgAdapter extends BaseQuickAdapter<MsgEntity.MsgBeanEntity, BaseViewHolder> {

    private boolean isMsgT = true;

    /**
     * The flag applies to all rows at once; rows already bound keep their old label until the
     * adapter binds them again.
     */
    public void setMsgT(boolean msgT) {
        isMsgT = msgT;
    }

    public SysMsgAdapter(ArrayList<MsgEntity.MsgBeanEntity> data) {
        super(R.layout.adapter_sysmsg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgEntity.MsgBeanEntity item) {

        helper.setText(R.id.mMsgTime, item.createTime);
        TextView mSysMsgTipName = helper.getView(R.id.mSysMsgTipName);
        ImageView mSysMsgTipImg = helper.getView(R.id.mSysMsgTipImg);
        helper.setText(R.id.mSysMsgName, item.title);
        helper.setText(R.id.mSysMsgContent, item.content);
        if (isMsgT) {
            mSysMsgTipName.setText("系统消息");
            mSysMsgTipImg.setBackgroundResource(R.mipmap.icon_sysmsg_tips_img);
        } else {
            mSysMsgTipName.setText("平台公告");
            mSysMsgTipImg.setBackgroundResource(R.mipmap.icon_sysmsg_tips_gg);
        }

    }
}
