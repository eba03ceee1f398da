/*
 * Binds a VIP plan option: its length in months and its price, with a checked or unchecked style.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.VipEntity;

import java.util.List;

/**
 * VIP
 */
public class VipAdapter extends BaseQuickAdapter<VipEntity, BaseViewHolder> {
    public VipAdapter(List<VipEntity> data) {
        super(R.layout.adapter_vip_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipEntity item) {
        ImageView mVipItemImg = (ImageView) helper.getView(R.id.mVipItemImg);
        TextView mVipT = (TextView) helper.getView(R.id.mVipT);
        TextView mVipPrice = (TextView) helper.getView(R.id.mVipPrice);

        // monthNum 3 shows as "3个月", and the price is shown as a bare number.
        mVipT.setText(item.monthNum + "个月");
        mVipPrice.setText(item.money + "");

        // Both branches set the text colour and the background, so a recycled row always shows the
        // current item's selection state.
        if (item.isCheck) {
            mVipT.setTextColor(getContext().getResources().getColor(R.color.main_color3));
            mVipItemImg.setBackgroundResource(R.drawable.bg_vip_8_check);
        } else {
            mVipT.setTextColor(getContext().getResources().getColor(R.color.font_666666));
            mVipItemImg.setBackgroundResource(R.drawable.bg_vip_8_uncheck);
        }
    }
}
