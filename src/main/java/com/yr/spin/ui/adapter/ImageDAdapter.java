/*
 * Shows CommonEntity images from HOST_IMAGE plus imgUrl. The final position is always turned into
 * an add button instead of a picture, so the last entry's own image is never displayed.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

public class ImageDAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public ImageDAdapter(List<CommonEntity> data) {
        super(R.layout.adapter_img_dump, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonEntity item) {
        QMUIRadiusImageView img=helper.getView(R.id.img);

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
        // The image is requested even for the last row, which is then hidden by the add-button
        // branch below.
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE+item.imgUrl).apply(requestOptions).into(img);

        RelativeLayout add=helper.getView(R.id.add);
        // Both views are reset on every bind because a recycled row may still be in the add-button
        // state.
        add.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);

        // 最后一项显示为添加按钮
        if(helper.getPosition()==(getData().size()-1)){
            add.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
        }
    }
}
