/*
 * Binds one product of a factory's inner horizontal list: it sets the product name and loads the
 * cover image from the image host, showing a placeholder until the image arrives.
 */
package com.yr.spin.ui.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.ProEnEntity;

import java.util.List;

public class HomeShopDAdapter extends BaseQuickAdapter<ProEnEntity.RowsBean, BaseViewHolder> {

    public HomeShopDAdapter(List<ProEnEntity.RowsBean> data) {
        super(R.layout.adapter_home_shop_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProEnEntity.RowsBean item) {
        ImageView mHShopDImg = helper.getView(R.id.mHShopDImg);
        TextView mHShopDTxt = helper.getView(R.id.mHShopDTxt);
        mHShopDTxt.setText(item.productName);
        // The image URL is the host prefix joined directly to the cover path, with no separator
        // added here.
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE + item.productCoverImage).apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder)).into(mHShopDImg);
    }
}
