/*
 * Binds editable image slots. An empty path renders an add button, and a filled path loads the
 * image with Glide using the path as-is, with no host prefix. The delete badge shows for filled
 * paths without "http:", or for every filled slot while isDel is on, and setDel switches that
 * mode.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.ImageEntity;

import java.util.List;

public class ImageEnAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
    /**
     * When true, every slot that has a path shows the delete badge, remote ones included.
     */
    private  boolean isDel=false;
    public ImageEnAdapter(int layoutResId, @Nullable List<ImageEntity> data) {
        super(layoutResId, data);
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageEntity item) {
        ImageView mEImg=helper.getView(R.id.mEImg);
        LinearLayout mEAdd=helper.getView(R.id.mEAdd);
        RelativeLayout mEDel=helper.getView(R.id.mEDel);
        // All three views are hidden first because rows are recycled; the branches below then turn
        // on only what applies.
        mEAdd.setVisibility(View.GONE);
        mEDel.setVisibility(View.GONE);
        mEImg.setVisibility(View.GONE);

        if(StringUtils.isEmpty(item.path)){
            mEAdd.setVisibility(View.VISIBLE);
        }else if(!item.path.contains("http:")){
            mEDel.setVisibility(View.VISIBLE);
        }

        if(!StringUtils.isEmpty(item.path)){
            mEImg.setVisibility(View.VISIBLE);
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
            Glide.with(getContext()).load(item.path).apply(requestOptions).into(mEImg);
        }else {
            // An empty path shows only the add button, never the delete badge.
            mEDel.setVisibility(View.GONE);
        }

        // Applied last so that delete mode overrides the "http:" rule for filled slots.
        if(isDel&&!StringUtils.isEmpty(item.path)){
            mEDel.setVisibility(View.VISIBLE);
        }
    }
}
