/*
 * Shows CommonEntity items as adapter_my_type tiles, putting title into mMyTTxt and the img
 * drawable resource id into mMyTImg. BaseQuickAdapter inflates the layout for each row and then
 * calls convert to fill it.
 */
package com.yr.spin.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

public class MyTAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public MyTAdapter(@Nullable List<CommonEntity> data) {
        super(R.layout.adapter_my_type, data);
    }
    @Override
    protected void convert(BaseViewHolder baseViewHolder, CommonEntity entity) {
        baseViewHolder.setText(R.id.mMyTTxt, entity.title);
        baseViewHolder.setImageResource(R.id.mMyTImg,entity.img);
    }
}
