/*
 * Binds each CommonEntity into an adapter_gd_service row by writing its title and content into two
 * text views. BaseQuickAdapter calls convert once for each row it displays, and no click or state
 * handling is added.
 */
package com.yr.spin.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

public class GDServiceAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public GDServiceAdapter(List<CommonEntity> data) {
        super(R.layout.adapter_gd_service, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonEntity item) {
        TextView mGdServiceName=helper.getView(R.id.mGdServiceName);
        TextView mGdServiceContent= helper.getView(R.id.mGdServiceContent);

        mGdServiceName.setText(item.title);
        mGdServiceContent.setText(item.content);
    }
}
