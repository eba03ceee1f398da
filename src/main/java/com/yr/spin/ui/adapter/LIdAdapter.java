/*
 * Fills each adapter_login_identity row from a RegisterEntity: the entity's img is a drawable
 * resource id applied as the rounded image's background, and name and tips become the title and
 * the hint text.
 */
package com.yr.spin.ui.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.RegisterEntity;

import java.util.List;

public class LIdAdapter extends BaseQuickAdapter<RegisterEntity, BaseViewHolder>{
    public LIdAdapter( @Nullable List<RegisterEntity> data) {
        super(R.layout.adapter_login_identity, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RegisterEntity entity) {
        QMUIRadiusImageView mLoginIdImg = baseViewHolder.getView(R.id.mLoginIdImg);
        TextView loginIDTitle = baseViewHolder.getView(R.id.loginIDTitle);
        TextView loginIDTips = baseViewHolder.getView(R.id.loginIDTips);
        // img is used as a local resource id, not a URL; a value of 0 leaves the view with no
        // background.
        mLoginIdImg.setBackgroundResource(entity.img);
        loginIDTitle.setText(entity.name);
        loginIDTips.setText(entity.tips);
    }
}
