/*
 * Binds ZpLEntity.ZpListEntity items into adapter_wyqz rows showing the position name, a salary
 * range and the factory name. It also shows a factory image, which Glide fetches from
 * UserPreference.HOST_IMAGE plus headImage with a placeholder while loading.
 */
package com.yr.spin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.constant.UserPreference;
import com.yr.spin.ui.mvp.model.ZpLEntity;

import java.util.List;

public class MQzAdapter extends BaseQuickAdapter<ZpLEntity.ZpListEntity, BaseViewHolder>{

    public MQzAdapter( @Nullable List<ZpLEntity.ZpListEntity> data) {
        super(R.layout.adapter_wyqz, data);
    }

    @Override
    protected void convert(BaseViewHolder queryH, ZpLEntity.ZpListEntity entity) {
        queryH.setText(R.id.mJobName,entity.positionName);
        // The salary text joins the two bounds and adds a k suffix, so minMoney 5 and maxMoney 8
        // give "5-8k".
        queryH.setText(R.id.mJobSalary,entity.minMoney+"-"+entity.maxMoney+"k");
        ImageView mFactoryImg = queryH.getView(R.id.mFactoryImg);
        RequestOptions options = new RequestOptions().placeholder(R.drawable.picture_image_placeholder);
        Glide.with(getContext())
                .load(UserPreference.HOST_IMAGE+entity.headImage)
                .apply(options)
                .into(mFactoryImg);
        queryH.setText(R.id.mFactoryName,entity.factoryName);
        // The address field is always set to empty text, so a reused row never keeps an earlier
        // item's text.
        queryH.setText(R.id.mAddress,"");

        int status = entity.status;
    }
}
