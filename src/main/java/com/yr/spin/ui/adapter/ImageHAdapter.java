/*
 * Shows product info images in the same adapter_image_wh layout used for circle images. Glide
 * loads each image from HOST_IMAGE plus imageUrl into the row's single ImageView, showing a
 * placeholder while loading.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.ProductEntity;

import java.util.List;

public class ImageHAdapter extends BaseQuickAdapter<ProductEntity.ProductInfoImagesBean, BaseViewHolder> {
    public ImageHAdapter(List<ProductEntity.ProductInfoImagesBean> data) {
        super(R.layout.adapter_image_wh, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductEntity.ProductInfoImagesBean item) {
        ImageView mImgWh=helper.getView(R.id.mImgWh);

        RequestOptions  requestOptions = new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder);
        // imageUrl is joined to HOST_IMAGE by plain concatenation, so a null value still forms a
        // URL ending in "null".
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE+item.imageUrl).apply(requestOptions).into(mImgWh);
    }
}
