/*
 * Lists hot comments. Each row shows the commenter's name, content and creation time exactly as
 * received, and Glide loads the avatar from HOST_IMAGE plus headImage, showing a placeholder until
 * the image arrives.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.HotDesEntity;

import java.util.List;

/**
 * 热门评论
 */
public class HotDesAdapter extends BaseQuickAdapter<HotDesEntity.TradeNewsComments,BaseViewHolder > {

    public HotDesAdapter(List<HotDesEntity.TradeNewsComments> data ) {
        super(R.layout.adapter_hot_comment,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HotDesEntity.TradeNewsComments item) {
           ImageView mHotCommentImg=helper.getView(R.id.mHotCommentImg);
           TextView mHCommetName=helper.getView(R.id.mHCommetName);
           TextView mHCommetTime=helper.getView(R.id.mHCommetTime);
           TextView mHCommetContent=helper.getView(R.id.mHCommetContent);

           mHCommetName.setText(item.name);
           mHCommetContent.setText(item.content);
           mHCommetTime.setText(item.createTime);

        // A new placeholder option is built for each row. Glide is tied to the adapter's context,
        // so pending loads follow that context's lifecycle.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
        Glide.with(getContext()).load(UserPreference.HOST_IMAGE+item.headImage).apply(requestOptions).into(mHotCommentImg);
    }
}
