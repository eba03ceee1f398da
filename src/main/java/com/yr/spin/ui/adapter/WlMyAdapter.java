/*
 * Binds one of the user's logistics posts: title, loading address, a summary of type, number and
 * weight in KG, and validity time. A bottom bar follows whose buttons depend on status.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.WlEntity;

import java.util.List;

public class WlMyAdapter extends BaseQuickAdapter<WlEntity,BaseViewHolder> {
    public WlMyAdapter(List<WlEntity> data) {
        super(R.layout.adapter_my_wl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WlEntity item) {
        helper.setText(R.id.mWlTitle,item.logisticsTitle);
        helper.setText(R.id.mWlAddpress,"装货地址："+item.oldAddress);
        helper.setText(R.id.mWlDes,item.type+" | "+item.number+" | "+item.weight+"KG");
        helper.setText(R.id.mWlTime,"有效期："+item.validTime);

        LinearLayout mWlBtmLl = (LinearLayout)helper.getView(R.id.mWlBtmLl);
        TextView mWlEdit = (TextView)helper.getView(R.id.mWlEdit);
        TextView mWlTel = (TextView)helper.getView(R.id.mWlTel);
        TextView mWlBzhu = (TextView)helper.getView(R.id.mWlBzhu);

        // All buttons are hidden and the bar is shown on every bind, because rows are recycled and
        // each case below only turns on what its status needs.
        mWlEdit.setVisibility(View.GONE);
        mWlTel.setVisibility(View.GONE);
        mWlBzhu.setVisibility(View.GONE);

        mWlBtmLl.setVisibility(View.VISIBLE);

        // Status 1 offers edit, 2 offers call, and 3 offers call plus the third button; 4 hides
        // the bar. Any other status leaves the bar visible with no buttons.
        switch (item.status){
            case 1:
                mWlEdit.setVisibility(View.VISIBLE);
                break;

            case 2:
                mWlTel.setVisibility(View.VISIBLE);
                break;

            case 3:
                mWlTel.setVisibility(View.VISIBLE);
                mWlBzhu.setVisibility(View.VISIBLE);
                break;

            case 4:
                mWlBtmLl.setVisibility(View.GONE);
                break;
        }
    }
}
