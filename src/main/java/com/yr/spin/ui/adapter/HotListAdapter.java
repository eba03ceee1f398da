/*
 * Lists hot items with a title, a creation time and a rounded cover image. Glide loads the cover
 * from HOST_IMAGE plus coverImage, and every row hides its divider line.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.HotEntity;

import java.util.List;

/**
 * 热门列表
 */
public class HotListAdapter extends BaseQuickAdapter<HotEntity.RowsBean,BaseViewHolder> {

    public HotListAdapter(List<HotEntity.RowsBean> data) {
        super(R.layout.adapter_home_hot_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotEntity.RowsBean item) {
          TextView mHotTxt=helper.getView(R.id.mHotTxt);
          QMUIRadiusImageView mHotImg=helper.getView(R.id.mHotImg);
          TextView mHotTime=helper.getView(R.id.mHotTime);
          View mHotLine=helper.getView(R.id.mHotLine);
          // Hidden for every row, including the first and the last, so no dividers appear in this
          // list.
          mHotLine.setVisibility(View.GONE);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
        // The placeholder shows while loading; a null coverImage still produces a URL, since
        // concatenation writes "null".
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE+item.coverImage).apply(requestOptions).into(mHotImg);

          mHotTxt.setText(item.title);
          mHotTime.setText(item.createTime);
    }
}
