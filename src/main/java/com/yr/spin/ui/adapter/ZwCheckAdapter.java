/*
 * Binds a selectable list entry: its name, and a check image with the main colour when isCheck is
 * true.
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

public class ZwCheckAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public ZwCheckAdapter(List<CommonEntity> data) {
        super(R.layout.adapter_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonEntity item) {
        TextView name = (TextView)helper.getView(R.id.name);
        ImageView img = (ImageView)helper.getView(R.id.img);
        name.setText(item.name);

        // The hidden image and the default text colour are restored on each bind, so a recycled
        // row drops any earlier highlight before the check below applies the current one.
        img.setVisibility(View.GONE);
        name.setTextColor(getContext().getResources().getColor(R.color.font_333333));

        if (item.isCheck){
            img.setVisibility(View.VISIBLE);
            name.setTextColor(getContext().getResources().getColor(R.color.main_color1));
        }
    }
}
