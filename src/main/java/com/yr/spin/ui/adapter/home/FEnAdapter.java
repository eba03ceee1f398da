/*
 * Binds factory rows to the home shop layout: head image, name, main type, product count, a
 * five-star score and a horizontal strip of the factory's products. Each bind builds a new product
 * adapter and a horizontal layout manager for the nested list. The telephone view is hidden when
 * HomeDataUtils.isNeedHide() returns true. Image paths from the row are prefixed with
 * UserPreference.HOST_IMAGE before Glide loads them.
 */
package com.yr.spin.ui.adapter.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.data.HomeDataUtils;
import com.yr.spin.ui.mvp.model.ProEnEntity;

import java.util.List;

public class FEnAdapter extends BaseQuickAdapter<ProEnEntity.RowsBean, BaseViewHolder> {
    public FEnAdapter(List<ProEnEntity.RowsBean> data) {
        super(R.layout.adapter_home_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProEnEntity.RowsBean item) {

        ImageView headImg = helper.getView(R.id.mHShopHeadImg);
        TextView shopName = helper.getView(R.id.mHShopFName);
        LinearLayout score = helper.getView(R.id.mHShopStar);
        TextView tips = helper.getView(R.id.mHShopTips);
        RecyclerView recyclerView = helper.getView(R.id.mHShopDRecycle);
        // A fresh nested adapter is created on every bind, so the strip shows this row's
        // productDtoList rather than a recycled row's.
        HomeShopDAdapter homeShopDAdapter = new HomeShopDAdapter(item.productDtoList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(homeShopDAdapter);
        // Hidden first and shown only for a non-null, non-empty product list, so a row without
        // products leaves no blank strip.
        recyclerView.setVisibility(View.GONE);
        if (item.productDtoList != null && item.productDtoList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        TextView productNumber = helper.getView(R.id.mHShopNumber);
        TextView shopTel = helper.getView(R.id.mHShopTel);
        if (HomeDataUtils.isNeedHide()) {
            shopTel.setVisibility(View.GONE);
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder);

        Glide.with(getContext())
                .load(UserPreference.HOST_IMAGE + item.headImage)
                .apply(options)
                .into(headImg);
        shopName.setText(item.factoryName);


        tips.setText(item.factoryMainType);

        productNumber.setText("共" + item.productCount + "件产品");

        // A null score counts as zero, which leaves all five stars empty.
        int star = item.score != null ? item.score.intValue() : 0;
        // Clearing first is needed because rows are recycled; without it each bind would append
        // five more stars after the old ones.
        score.removeAllViews();
        // five star slots, filled up to the score
        for (int j = 1; j < 6; j++) {

            ImageView img = new ImageView(getContext());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(14),
                    SizeUtils.dp2px(14));
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(8), 0);
            img.setLayoutParams(layoutParams);

            // Slot j is filled when j is at most the score: a score of 3 fills slots 1 to 3 and
            // leaves 4 and 5 empty, and any score of 5 or more fills all five.
            if (j <= star) {

                img.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_h_star));
            } else {
                img.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_h_unstar));

            }

            score.addView(img);

        }


    }
}
