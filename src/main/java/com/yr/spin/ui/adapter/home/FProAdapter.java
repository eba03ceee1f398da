/*
 * Binds product rows to the product layout: cover image, name, introduction, price range, and the
 * company's head image and name. The telephone view is hidden when HomeDataUtils.isNeedHide()
 * returns true. All other binding runs inside a try block. If any step throws, the exception is
 * printed and the remaining steps of that row are skipped, so the exception does not escape.
 */
package com.yr.spin.ui.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.data.HomeDataUtils;
import com.yr.spin.ui.mvp.model.ProEnEntity;

import java.util.List;

public class FProAdapter extends BaseQuickAdapter<ProEnEntity.RowsBean, BaseViewHolder> {
    public FProAdapter(List<ProEnEntity.RowsBean> data) {
        super(R.layout.adapter_f_pro, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProEnEntity.RowsBean item) {

        QMUIRadiusImageView headImg = helper.getView(R.id.mPrImg);
        TextView name = helper.getView(R.id.mFProName);
        TextView des = helper.getView(R.id.mFProDes);
        TextView price = helper.getView(R.id.mFProPrice);
        ImageView gsImg = helper.getView(R.id.mProGsImg);
        TextView factoryName = helper.getView(R.id.mHGsName);
        TextView gsTel = helper.getView(R.id.mGsTel);
        if(HomeDataUtils.isNeedHide()){
            gsTel.setVisibility(View.GONE);
        }
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.picture_image_placeholder);

            // The cover path is prefixed with UserPreference.HOST_IMAGE to form the URL Glide
            // loads, and the placeholder is shown until the image arrives.
            Glide.with(getContext())
                    .load(UserPreference.HOST_IMAGE + item.productCoverImage)
                    .apply(options)
                    .into(headImg);
            name.setText(item.productName);
            des.setText(item.productIntroduction);

            // Builds a range label from the two prices; for example, a minimum of 10 and a maximum
            // of 20 gives "¥10-20".
            price.setText("¥" + item.productMinPrice + "-" + item.productMaxPrice);
            RequestOptions options1 = new RequestOptions()
                    .placeholder(R.drawable.picture_image_placeholder);

            Glide.with(getContext())
                    .load(UserPreference.HOST_IMAGE + item.companyHeadImage)
                    .apply(options1)
                    .into(gsImg);



            factoryName.setText(item.companyName);
            // When the company name is null or empty, the factory name is shown in its place.
            if (StringUtils.isEmpty(item.companyName)) {

                factoryName.setText(item.factoryName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
