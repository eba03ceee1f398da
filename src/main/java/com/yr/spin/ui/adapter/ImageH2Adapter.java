/*
 * Shows the circle detail images in adapter_image_wh rows. Glide loads each image from HOST_IMAGE
 * plus its image field into a single ImageView, with a placeholder shown while loading.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.QzDetailEntity;

import java.util.List;

public class ImageH2Adapter extends BaseQuickAdapter<QzDetailEntity.CircleImagesBean, BaseViewHolder> {

    public ImageH2Adapter(List<QzDetailEntity.CircleImagesBean> data) {
        super(R.layout.adapter_image_wh, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QzDetailEntity.CircleImagesBean item) {
        ImageView mImgWh=helper.getView(R.id.mImgWh);

        RequestOptions  requestOptions = new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder);
        // The relative image path is joined to HOST_IMAGE by simple concatenation, so it must not
        // repeat the host.
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE+item.image).apply(requestOptions).into(mImgWh);
    }
}
