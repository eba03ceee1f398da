/*
 * Binds GdEntity orders into adapter_my_gd cards showing the order number, a factory block, finish
 * time, fabric position and a charge percentage, followed by an action bar whose buttons depend on
 * orderStatus. Every view that the switch toggles is first put into a default state. The switch
 * then turns on only what each status needs, which matters because holders are reused across
 * orders with different statuses.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.GdEntity;

import java.util.List;

public class MyGdAdapter extends BaseQuickAdapter<GdEntity, BaseViewHolder> {
    private int status;

    public MyGdAdapter(@Nullable List<GdEntity> data) {
        super(R.layout.adapter_my_gd, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GdEntity gdEntity) {
        baseViewHolder.setText(R.id.mGdOrderNum, "订单号：" + gdEntity.orderNum);
        ImageView mGdImg = baseViewHolder.getView(R.id.mGdImg);
        TextView mGdFactoryName = baseViewHolder.getView(R.id.mGdFactoryName);
        // When isYrcFactoryId equals 1, the factory logo loads from HOST_IMAGE plus
        // factoryHeadImage and yrFactoryName is shown. Any other value hides the logo and shows
        // fixed text instead.
        if (gdEntity.isYrcFactoryId == 1) {
            mGdImg.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
            Glide.with(getContext())
                    .load(UserPreference.HOST_IMAGE + gdEntity.factoryHeadImage)
                    .apply(options)
                    .into(mGdImg);
            mGdFactoryName.setText(gdEntity.yrFactoryName);
        } else {
            mGdFactoryName.setText("由平台帮选并跟单");
            mGdImg.setVisibility(View.GONE);
        }
        baseViewHolder.setText(R.id.mGdFinishTime, "完成时间：" + gdEntity.accomplishTime);
        baseViewHolder.setText(R.id.mGdAddrss, "面料位置：" + gdEntity.fabricPosition);
        LinearLayout mDgPriceLl = baseViewHolder.getView(R.id.mDgPriceLl);
        // The charge row starts visible on every bind, and only cases 1 and 8 can hide it.
        mDgPriceLl.setVisibility(View.VISIBLE);
        LinearLayout mGdLl = baseViewHolder.getView(R.id.mGdLl);
        TextView mGdStatus = baseViewHolder.getView(R.id.mGdStatus);
        TextView mGdAction1 = baseViewHolder.getView(R.id.mGdAction1);
        TextView mGdAction2 = baseViewHolder.getView(R.id.mGdAction2);
        TextView mGdAction3 = baseViewHolder.getView(R.id.mGdAction3);
        TextView mGdAction4 = baseViewHolder.getView(R.id.mGdAction4);
        TextView mGdAction5 = baseViewHolder.getView(R.id.mGdAction5);
        TextView mGdDf = baseViewHolder.getView(R.id.mGdDf);
        TextView mDgPrice = baseViewHolder.getView(R.id.mDgPrice);
        // chargeProportion is shown as a percentage, so 15 becomes "15%".
        mDgPrice.setText(gdEntity.chargeProportion + "%");
        // These are the defaults before the switch: the action bar is shown, and the status text,
        // mGdDf and all five actions are hidden.
        mGdLl.setVisibility(View.VISIBLE);
        mGdStatus.setVisibility(View.GONE);
        mGdDf.setVisibility(View.GONE);
        mGdAction1.setVisibility(View.GONE);
        mGdAction2.setVisibility(View.GONE);
        mGdAction3.setVisibility(View.GONE);
        mGdAction4.setVisibility(View.GONE);
        mGdAction5.setVisibility(View.GONE);
        // Status values with no case, such as 5, keep the defaults: the bar is visible but has no
        // buttons.
        switch (gdEntity.orderStatus) {
            case 1:
                mDgPriceLl.setVisibility(View.GONE);
                mGdAction4.setVisibility(View.VISIBLE);
                break;
            case 2:
                mGdAction4.setVisibility(View.VISIBLE);
                mGdAction5.setVisibility(View.VISIBLE);
                break;
            case 3:
                mGdLl.setVisibility(View.GONE);
                mGdStatus.setVisibility(View.VISIBLE);
                break;
            case 4:
                mGdStatus.setVisibility(View.VISIBLE);
                mGdAction1.setVisibility(View.VISIBLE);
                mGdAction2.setVisibility(View.VISIBLE);
                // Action 2 is restyled in both case 4 and case 6 because the same holder may still
                // carry the other style from a previous order.
                mGdAction2.setBackgroundResource(R.drawable.c_bg_14_main);
                mGdAction2.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case 6:
                mGdAction2.setBackgroundResource(R.drawable.c_bg_14_999);
                mGdAction2.setTextColor(getContext().getResources().getColor(R.color.font_333333));
                mGdStatus.setVisibility(View.VISIBLE);
                mGdAction3.setVisibility(View.VISIBLE);
                mGdAction2.setVisibility(View.VISIBLE);
                break;
            case 7:
                mGdStatus.setVisibility(View.VISIBLE);
                mGdDf.setVisibility(View.VISIBLE);
                // Once the order has a comment (isComment above 0), both the mGdDf button and the
                // whole action bar are hidden.
                if (gdEntity.isComment > 0){
                    mGdDf.setVisibility(View.GONE);
                    mGdLl.setVisibility(View.GONE);
                }
                break;
            case 8:
                mGdLl.setVisibility(View.GONE);
                // A zero charge proportion hides the charge row, so "0%" is never shown for these
                // orders.
                if (gdEntity.chargeProportion == 0){
                    mDgPriceLl.setVisibility(View.GONE);
                }
                break;
        }
        mGdStatus.setVisibility(View.GONE);
    }
}
