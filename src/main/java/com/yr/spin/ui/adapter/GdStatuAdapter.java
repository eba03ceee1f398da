/*
 * Renders a timeline of order follow-up entries. Each row shows a date and time split from
 * createTime, plus a title, a description and a horizontal strip of media built by a nested
 * ImgVideoAdapter. Tapping a media item opens ImgBigActivity for images or FullScreenActivity for
 * paths containing ".mp4". Both receive HOST_IMAGE prepended to the stored path.
 */
package com.yr.spin.ui.adapter;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.activity.FullScreenActivity;
import com.yr.spin.ui.activity.home.ImgBigActivity;
import com.yr.spin.ui.mvp.model.GdDMEntity;
import com.yr.spin.ui.mvp.model.ImageEntity;

import java.util.List;

public class GdStatuAdapter extends BaseQuickAdapter<GdDMEntity.OrderFollowDynamics, BaseViewHolder> {
    public GdStatuAdapter(List<GdDMEntity.OrderFollowDynamics> data) {
        super(R.layout.adapter_gd_statu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GdDMEntity.OrderFollowDynamics item) {
        TextView mGdStatHour=helper.getView(R.id.mGdStatHour);
        TextView mGdStatYear=helper.getView(R.id.mGdStatYear);
        // Only a value with exactly one space is split, with the day part going to the year view
        // and the time part to the hour view. Any other shape leaves both views as they were, so a
        // recycled row can still show earlier text.
        if(!StringUtils.isEmpty(item.createTime)){
            String time[]=item.createTime.split(" ");
            if(time.length==2){
                mGdStatYear.setText(time[0]);
                mGdStatHour.setText(time[1]);
            }
        }

        helper.setText(R.id.mGdStatTitle,item.title);
        helper.setText(R.id.mGdStatInfo,item.description);

        RecyclerView mGdRecycleSon=helper.getView(R.id.mGdRecycleSon);
        // A new layout manager, adapter and click listener are created on every bind, so each
        // row's strip reflects the images of the current item.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mGdRecycleSon.setLayoutManager(linearLayoutManager);

        ImgVideoAdapter imgVideoAdapter=new ImgVideoAdapter(R.layout.adapter_img_video2,item.images);
        mGdRecycleSon.setAdapter(imgVideoAdapter);

        imgVideoAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The cast is needed because the listener receives the adapter with an untyped element
            // type.
            ImageEntity entity= (ImageEntity) adapter.getData().get(position);

            // An empty path, or any path without ".mp4", is treated as an image; only ".mp4" paths
            // go to the video player.
            if(StringUtils.isEmpty(entity.image)||!entity.image.contains(".mp4")){
                Intent intent = new Intent(getContext(), ImgBigActivity.class);
                intent.putExtra("path",UserPreference.HOST_IMAGE+entity.image);
                getContext().startActivity(intent);
            }else{
                Intent intent = new Intent(getContext(), FullScreenActivity.class);
                // FullScreenActivity reads this same "url" key in initView.
                intent.putExtra("url",UserPreference.HOST_IMAGE+entity.image);
                getContext().startActivity(intent);
            }
        });
    }
}
