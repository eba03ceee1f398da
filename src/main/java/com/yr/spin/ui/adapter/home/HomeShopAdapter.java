/*
 * Binds each factory entry of the home list: head image, name, main type, product count, a
 * five-star score row and a nested horizontal list of its products. Each bind builds a fresh
 * HomeShopDAdapter over the entry's productDtoList plus a fresh horizontal layout manager for the
 * inner RecyclerView, so a recycled row shows the current factory's products. Tapping any product
 * opens FirmDetailActivity for the enclosing factory.
 */
package com.yr.spin.ui.adapter.home;

import android.content.Intent;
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
import com.yr.spin.ui.activity.home.FirmDetailActivity;
import com.yr.spin.ui.data.HomeDataUtils;
import com.yr.spin.ui.mvp.model.HEntity;

import java.util.List;

public class HomeShopAdapter extends BaseQuickAdapter<HEntity.FactoryListBean, BaseViewHolder> {

    public HomeShopAdapter(List<HEntity.FactoryListBean> data) {
        super(R.layout.adapter_home_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HEntity.FactoryListBean item) {
        ImageView mHShopHeadImg = helper.getView(R.id.mHShopHeadImg);
        TextView mHShopFName = helper.getView(R.id.mHShopFName);
        LinearLayout mHShopStar = helper.getView(R.id.mHShopStar);
        TextView mHShopTips = helper.getView(R.id.mHShopTips);
        RecyclerView mHShopDRecycle = helper.getView(R.id.mHShopDRecycle);
        HomeShopDAdapter homeShopDAdapter = new HomeShopDAdapter(item.productDtoList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mHShopDRecycle.setLayoutManager(linearLayoutManager);
        mHShopDRecycle.setAdapter(homeShopDAdapter);

        // The lambda captures this bind's item, so every product tap sends the factory id, not the
        // product's, under the id extra; the tapped position is ignored.
        homeShopDAdapter.setOnItemClickListener((adapter, view, position1) -> {
            Intent intent = new Intent(getContext(), FirmDetailActivity.class);
            intent.putExtra("id", item.factoryId);
            getContext().startActivity(intent);
        });

        // Hidden first and shown only for a non-null, non-empty product list, so a recycled row
        // from a factory with products does not keep the strip visible for one without.
        mHShopDRecycle.setVisibility(View.GONE);
        if (item.productDtoList != null && item.productDtoList.size() > 0) {
            mHShopDRecycle.setVisibility(View.VISIBLE);
        }
        TextView mHShopNumber = helper.getView(R.id.mHShopNumber);
        TextView mHShopTel = helper.getView(R.id.mHShopTel);

        Glide.with(getContext())
                .load(UserPreference.HOST_IMAGE + item.headImage)
                .apply(new RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(mHShopHeadImg);
        mHShopFName.setText(item.factoryName);
        mHShopTips.setText(item.factoryMainType);
        mHShopNumber.setText("共" + item.productCount + "件产品");

        // Five new star views are created on each bind, so the old ones are cleared first;
        // otherwise a recycled row would accumulate stars.
        mHShopStar.removeAllViews();
        // Draws five 14dp stars with an 8dp right margin; star i is filled when i <= score, e.g.
        // score 3 fills stars 1 to 3 and leaves 4 and 5 empty, while a score of 0 leaves all five
        // empty.
        for (int i = 1; i < 6; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(14), SizeUtils.dp2px(14));
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(8), 0);
            imageView.setLayoutParams(layoutParams);
            if (i <= item.score) {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_h_star));
            } else {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_h_unstar));
            }
            mHShopStar.addView(imageView);
        }

        // The phone view is hidden whenever HomeDataUtils.isNeedHide() returns true.
        if (HomeDataUtils.isNeedHide()) {
            mHShopTel.setVisibility(View.GONE);
        }


    }
}
