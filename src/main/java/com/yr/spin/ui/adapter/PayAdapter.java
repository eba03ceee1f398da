/*
 * Renders payment choices from CommonEntity items in adapter_pay rows, each with a title, a head
 * icon from a drawable resource id, and a check mark driven by isCheck.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public PayAdapter(@Nullable List<CommonEntity> data) {
        super(R.layout.adapter_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonEntity entity) {
        baseViewHolder.setText(R.id.mPayTxt, entity.title);
        baseViewHolder.setImageResource(R.id.mPayHeadImg,entity.img);
        ImageView mPayCheckImg = baseViewHolder.getView(R.id.mPayCheckImg);
        // Both branches set a background so a reused holder never keeps the previous row's checked
        // icon. Which option is checked comes from entity state that the caller sets.
        if (entity.isCheck){
            mPayCheckImg.setBackgroundResource(R.mipmap.icon_check);
        }else {
            mPayCheckImg.setBackgroundResource(R.drawable.a_bg_round_5);
        }
    }
}
