/*
 * Binds each trade news entry to a row of the hot list: it loads the cover from the image host
 * with a placeholder, shows title and creation time, and draws a divider under every row except
 * the last data row.
 */
package com.yr.spin.ui.adapter.home;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.HEntity;

import java.util.List;

public class HomeHotAdapter extends BaseQuickAdapter<HEntity.TradeNewsBean, BaseViewHolder> {

    public HomeHotAdapter(List<HEntity.TradeNewsBean> data) {
        super(R.layout.adapter_home_hot, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HEntity.TradeNewsBean item) {
        TextView mHotTxt = helper.getView(R.id.mHotTxt);
        QMUIRadiusImageView mHotImg = helper.getView(R.id.mHotImg);
        TextView mHotTime = helper.getView(R.id.mHotTime);
        View mHotLine = helper.getView(R.id.mHotLine);
        // Rows are reused, so the divider is made visible first and hidden only for the last row;
        // otherwise a row once bound as last would keep it hidden.
        mHotLine.setVisibility(View.VISIBLE);
        // no divider below the last item
        if (helper.getLayoutPosition() - getHeaderLayoutCount() == getData().size() - 1) {
            // Header views shift layout positions, hence the subtraction: with one header and five
            // items the last item sits at position 5, and 5 - 1 = 4 matches size - 1 = 4.
            mHotLine.setVisibility(View.GONE);
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.picture_image_placeholder);
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE + item.coverImage).apply(options).into(mHotImg);
        mHotTxt.setText(item.title);
        mHotTime.setText(item.createTime);
    }
}
