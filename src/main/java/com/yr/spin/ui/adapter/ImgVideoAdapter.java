/*
 * Binds each ImageEntity to a row whose layout resource the caller picks. Glide loads the server
 * image (UserPreference.HOST_IMAGE followed by the entity's path) into imgVideo, with a
 * placeholder shown while it loads. The mVideoImg overlay is shown only for entries whose path
 * names an .mp4 file.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.ImageEntity;

import java.util.List;

public class ImgVideoAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
    public ImgVideoAdapter(int layoutResId, @Nullable List<ImageEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageEntity imageEntity) {
        ImageView imgVideo = baseViewHolder.getView(R.id.imgVideo);
        ImageView mVideoImg = baseViewHolder.getView(R.id.mVideoImg);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
        Glide.with(getContext())
                .load(UserPreference.HOST_IMAGE + imageEntity.image)
                .apply(options)
                .into(imgVideo);
        // The overlay is hidden first because row holders are reused, so a video row's overlay
        // cannot linger on an image row. For example, "up/a.mp4" shows it, while "up/a.jpg" or an
        // empty path leaves it hidden.
        mVideoImg.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(imageEntity.image) && imageEntity.image.contains(".mp4")){
            mVideoImg.setVisibility(View.VISIBLE);
        }
    }
}
