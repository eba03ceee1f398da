/*
 * Binds each purchase-help post to a row: title, content, creation time, factory name, and the
 * factory's avatar loaded through Glide.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.QzEntity;

import java.util.List;

/**
 * @Description: 采购求助帖子的adapter
 */
public class QzAdapter extends BaseQuickAdapter<QzEntity, BaseViewHolder> {
    public QzAdapter(List<QzEntity> data) {
        super(R.layout.adapter_qz_son, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QzEntity item) {
        // For a null item nothing is set, so a recycled row keeps the content it last showed.
        if (item != null) {
            helper.setText(R.id.mQzSonTitle, item.title);
            helper.setText(R.id.mQzSonProDetail, item.content);
            helper.setText(R.id.mQzSonTime, item.createTime);
            helper.setText(R.id.mQzSonFName, item.factoryName);

            ImageView mQzSonFImg = helper.getView(R.id.mQzSonFImg);

            // The avatar URL is HOST_IMAGE plus the stored path. The default avatar shows while
            // loading, and DiskCacheStrategy.ALL caches both the source and the transformed image
            // on disk.
            Glide.with(getContext()).load(UserPreference.HOST_IMAGE + item.factoryHeadImage).apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mQzSonFImg);
        }
    }
}
