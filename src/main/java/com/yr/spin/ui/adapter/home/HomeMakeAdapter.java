/*
 * Binds each product entry of the make list to its row: cover image from the image host with a
 * placeholder, name, deposit, minimum purchase, group price, struck-through original price and
 * group size.
 */
package com.yr.spin.ui.adapter.home;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.PdListEntity;

import java.util.List;

public class HomeMakeAdapter extends BaseQuickAdapter<PdListEntity, BaseViewHolder> {

    public HomeMakeAdapter(List<PdListEntity> data) {
        super(R.layout.adapter_home_make, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, PdListEntity item) {
        ImageView mHMakeImg = helper.getView(R.id.mHMakeImg);
        TextView mHMakeName = helper.getView(R.id.mHMakeName);
        TextView mHMakeTips1 = helper.getView(R.id.mHMakeTips1);
        TextView mHMakeTips2 = helper.getView(R.id.mHMakeTips2);
        TextView mHMakeTips3 = helper.getView(R.id.mHMakeTips3);
        TextView mHMakeTips4 = helper.getView(R.id.mHMakeTips4);
        // ORs the strike-through bit into the paint's existing flags, so anti-aliasing and any
        // other flags already set are kept.
        mHMakeTips4.getPaint().setFlags(mHMakeTips4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView mHMakePeopleNumber = helper.getView(R.id.mHMakePeopleNumber);
        TextView mHMakeGoto = helper.getView(R.id.mHMakeGoto);

        Glide.with(getContext())
                .load(UserPreference.HOST_IMAGE + item.productCover)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(mHMakeImg);
        mHMakeName.setText(item.name);
        // Labels are built by string concatenation, so earnest 50 shows as the deposit label
        // followed by ¥50, and a null field would show as the text null.
        mHMakeTips1.setText("定金¥" + item.earnest);
        mHMakeTips2.setText(item.minBuyNumber + "起购");
        // Appending an empty string converts the price to its string form before it is passed to
        // setText.
        mHMakeTips3.setText(item.pilePrice + "");
        mHMakeTips4.getPaint().setFlags(mHMakeTips4.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mHMakeTips4.setText("¥" + item.originalPrice);
        // Group size is the participant count plus a suffix, e.g. pileNumber 3 shows 3 followed by
        // the group label.
        mHMakePeopleNumber.setText(item.pileNumber + "人团");

    }
}
