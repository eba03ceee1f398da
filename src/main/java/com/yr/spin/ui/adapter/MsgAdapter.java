/*
 * Supplies MsgEntity items to a RecyclerView with the adapter_msg row layout; BaseQuickAdapter
 * inflates that layout for each row and then calls convert on it.
 */
package com.yr.spin.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.MsgEntity;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgEntity, BaseViewHolder>{
    public MsgAdapter(@Nullable List<MsgEntity> data) {
        super(R.layout.adapter_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgEntity msgEntity) {

    }
}
