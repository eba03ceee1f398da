/*
 * Draws one star per item, filled when isCheck is true and empty otherwise, so a list of items
 * forms a score display.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.CommonEntity;

import java.util.List;

/**
 * 五角星
 */
public class ScoreAdapter extends BaseQuickAdapter<CommonEntity, BaseViewHolder> {
    public ScoreAdapter(List<CommonEntity> data) {
        super(R.layout.adapter_img_only, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonEntity item) {
        ImageView mImgScore = (ImageView) helper.getView(R.id.mImgScore);

        // Both branches set the background, so a recycled row never keeps the star state of its
        // previous item.
        if (item.isCheck) {
            mImgScore.setBackgroundResource(R.mipmap.icon_h_star);

        } else {
            mImgScore.setBackgroundResource(R.mipmap.icon_h_unstar);
        }
    }
}
