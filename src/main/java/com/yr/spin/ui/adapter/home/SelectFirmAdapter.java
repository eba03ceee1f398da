/*
 * Binds factory rows for a selection list: head image, name, main type, a checked or unchecked
 * mark taken from the item's isCheck flag, and a five-star score row. The adapter only reads
 * isCheck, so code that toggles the flag must have the row rebound for the mark to change.
 */
package com.yr.spin.ui.adapter.home;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.ProEnEntity;

import java.util.List;

public class SelectFirmAdapter extends BaseQuickAdapter<ProEnEntity.RowsBean, BaseViewHolder> {

    public SelectFirmAdapter(List<ProEnEntity.RowsBean> data) {
        super(R.layout.adapter_select_firm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProEnEntity.RowsBean item) {
        ImageView mSelectImg = helper.getView(R.id.mSelectImg);
        TextView mSelectName = helper.getView(R.id.mSelectName);
        LinearLayout mSelectStar = helper.getView(R.id.mSelectStar);
        TextView mSelectTips = helper.getView(R.id.mSelectTips);
        ImageView mSelectCheck = helper.getView(R.id.mSelectCheck);

        Glide.with(getContext()).load(UserPreference.HOST_IMAGE + item.headImage)
                .apply(new RequestOptions().
                        placeholder(R.drawable.picture_image_placeholder)).into(mSelectImg);
        mSelectName.setText(item.factoryName);
        mSelectTips.setText(item.factoryMainType);
        // Both branches set the background, so a recycled view never keeps the previous row's
        // mark.
        if (item.isCheck) {
            mSelectCheck.setBackgroundResource(R.mipmap.icon_select);
        } else {
            mSelectCheck.setBackgroundResource(R.mipmap.icon_roun_unchekc);
        }
        // A null score falls back to one filled star instead of being unboxed; e.g. score 4 fills
        // stars 1 to 4, while null fills only star 1.
        int mStar = 1;
        if (item.score != null) {
            mStar = item.score;
        }
        // Cleared before adding because five new star views are created on every bind; without it
        // stars would pile up on reuse.
        mSelectStar.removeAllViews();
        for (int i = 1; i < 6; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(SizeUtils.dp2px(14), SizeUtils.dp2px(14));
            layoutParams.setMargins(0, 0, SizeUtils.dp2px(8), 0);
            imageView.setLayoutParams(layoutParams);
            if (i <= mStar) {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_h_star));
            } else {
                imageView.setImageDrawable(getContext().getResources().getDrawable(R.mipmap.icon_h_unstar));
            }
            mSelectStar.addView(imageView);
        }
    }
}
