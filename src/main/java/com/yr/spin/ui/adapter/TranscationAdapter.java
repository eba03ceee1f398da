/*
 * Binds one transaction record: a label chosen by type, the creation time, and the amount paid.
 */
package com.yr.spin.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.TransAEntity;

import java.util.List;

public class TranscationAdapter extends BaseQuickAdapter<TransAEntity.TransEntity,BaseViewHolder> {
    public TranscationAdapter(List<TransAEntity.TransEntity> data) {
        super(R.layout.adapter_transaction, data);;
    }

    @Override
    protected void convert(BaseViewHolder helper, TransAEntity.TransEntity item) {
        String type = "";
        // Types 1, 2 and 3 map to follow-up service, group-buy spending and membership purchase;
        // any other type leaves the label empty.
        switch (item.type){
            case 1:
                type = "购买跟单服务";
                break;

            case 2:
                type = "拼团消费";
                break;

            case 3:
                type = "购买会员";
                break;
        }
        helper.setText(R.id.mPayName,type);
        helper.setText(R.id.mPayTime,item.createTime);
        // The amount always gets a leading minus sign; a payMoney of 30 shows as "-30".
        helper.setText(R.id.mPayMoney,"-"+item.payMoney);

    }
}
