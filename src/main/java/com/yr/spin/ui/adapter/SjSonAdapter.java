/*
 * Binds a logistics help post: title, loading address, a summary line, price and publish time. A
 * bottom bar of action buttons follows, and status decides which buttons appear.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.SjEntity;

import java.util.List;

/**
 * 物流求助
 */
public class SjSonAdapter extends BaseQuickAdapter<SjEntity, BaseViewHolder> {
    public SjSonAdapter(List<SjEntity> data) {
        super(R.layout.adapter_sj_son, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SjEntity item) {
        helper.setText(R.id.mSjTitle,item.logisticsTitle);
        helper.setText(R.id.mSjAddress,"装货地址："+item.oldAddress);
        // The first character of type is used as the unit after number. An empty or null type
        // leaves the unit blank.
        helper.setText(R.id.mSjContent,item.type+"  |  "+item.number+(item.type == null || item.type.isEmpty() ? "" : item.type.substring(0, 1))+"  |  "+item.weight+"Kg  |  "+"价格：");
        // The price is shown with a full-width yuan sign in front.
        helper.setText(R.id.mSjPrice,"￥"+item.price);
        helper.setText(R.id.mSjTime,"发布时间："+item.createTime);

        LinearLayout mSjBtmLl = (LinearLayout) helper.getView(R.id.mSjBtmLl);
        TextView mSjSend = (TextView) helper.getView(R.id.mSjSend);
        TextView mSjJd = (TextView) helper.getView(R.id.mSjJd);
        TextView mSjDd = (TextView) helper.getView(R.id.mSjDd);
        TextView mSjSocre = (TextView) helper.getView(R.id.mSjSocre);

        // Base state on each bind: bar and send button visible, the three status buttons hidden.
        // Each status then shows its own button, so a status outside 1–3 gets only the send
        // button.
        mSjBtmLl.setVisibility(View.VISIBLE);
        mSjSend.setVisibility(View.VISIBLE);
        mSjJd.setVisibility(View.GONE);
        mSjDd.setVisibility(View.GONE);
        mSjSocre.setVisibility(View.GONE);

        switch (item.status){
            case 1:
                mSjJd.setVisibility(View.VISIBLE);
                break;
            case 2:
                mSjDd.setVisibility(View.VISIBLE);
                break;
            // Status 3 swaps the send button for the score button. A positive isComment hides the
            // whole bar, so an already-commented post shows no actions.
            case 3:
                mSjSocre.setVisibility(View.VISIBLE);
                mSjSend.setVisibility(View.GONE);
                if (item.isComment>0){
                    mSjBtmLl.setVisibility(View.GONE);
                }
                break;
        }
    }
}
