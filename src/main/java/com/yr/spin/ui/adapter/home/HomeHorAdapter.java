/*
 * Binds one industry category cell per HomeTypeEntity from a single layout, showing the entity's
 * drawable resource as the icon background and its name as the label.
 */
package com.yr.spin.ui.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.HomeTypeEntity;

import java.util.List;

public class HomeHorAdapter extends BaseQuickAdapter<HomeTypeEntity, BaseViewHolder> {
    public HomeHorAdapter(List<HomeTypeEntity> data) {
        super(R.layout.adapter_home_hor_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeTypeEntity item) {
        ImageView mHomeHorImg = holder.getView(R.id.mHomeHorImg);
        TextView mHomeHorTxt = holder.getView(R.id.mHomeHorTxt);
        // img is a drawable resource id, applied as the background.
        mHomeHorImg.setBackgroundResource(item.img);
        mHomeHorTxt.setText(item.name);
    }
}
