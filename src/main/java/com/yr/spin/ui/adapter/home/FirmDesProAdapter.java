/*
 * Binds the products of a firm detail entry to the firm product layout, filling in each product's
 * cover image, name, detailed description and price range.
 */
package com.yr.spin.ui.adapter.home;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.FirmDesEntity;

import java.util.List;

public class FirmDesProAdapter extends BaseQuickAdapter<FirmDesEntity.ProductsBean, BaseViewHolder> {
    public FirmDesProAdapter(List<FirmDesEntity.ProductsBean> data) {
        super(R.layout.adapter_firm_des_pro, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FirmDesEntity.ProductsBean item) {
        QMUIRadiusImageView headImg = helper.getView(R.id.mPrImg);
        TextView name = helper.getView(R.id.mFProName);
        TextView des = helper.getView(R.id.mFProDes);
        TextView price = helper.getView(R.id.mFProPrice);
        ImageView gsImg = helper.getView(R.id.mProGsImg);
        TextView factoryName = helper.getView(R.id.mHGsName);
        TextView gsTel = helper.getView(R.id.mGsTel);

        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder);

        // The cover URL is UserPreference.HOST_IMAGE followed by the product's cover path; Glide
        // shows the placeholder drawable until the image loads.
        Glide.with(getContext())
                .load(UserPreference.HOST_IMAGE + item.productCoverImage)
                .apply(options)
                .into(headImg);
        name.setText(item.productName);
        des.setText(item.productDetailDescription);

        // The minimum and maximum prices are joined with a hyphen after the currency sign; for
        // example, 5 and 8 give "¥5-8".
        price.setText("¥" + item.productMinPrice + "-" + item.productMaxPrice);
    }
}
