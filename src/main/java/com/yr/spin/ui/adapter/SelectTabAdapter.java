/*
 * Binds a tab item: its name, its icon, and an underline. A checked tab switches to its second
 * icon (img2), the main colour and a visible underline.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

/**
 * 选项卡
 */
public class SelectTabAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public SelectTabAdapter(List<CommonEntity> data) {
        super(R.layout.adapter_select_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonEntity item) {
        ImageView mSelectImg = (ImageView) helper.getView(R.id.mSelectImg);
        TextView mSelectTxt = (TextView) helper.getView(R.id.mSelectTxt);
        TextView mSelectBtm = (TextView) helper.getView(R.id.mSelectBtm);

        mSelectTxt.setText(item.name);
        // These three lines restore the unchecked look on every bind; recycled rows would
        // otherwise keep a previous tab's highlight, because the check below only adds it.
        mSelectBtm.setVisibility(View.GONE);
        mSelectTxt.setTextColor(getContext().getResources().getColor(R.color.font_666666));
        // img is set first and, for a checked item, replaced by img2 just below.
        mSelectImg.setBackgroundResource(item.img);
        if (item.isCheck) {
            mSelectImg.setBackgroundResource(item.img2);
            mSelectTxt.setTextColor(getContext().getResources().getColor(R.color.main_color1));
            mSelectBtm.setVisibility(View.VISIBLE);
        }
    }
}
