/*
 * Binds GdEntity rows with a time and two factory names. Each row also has a bottom button bar
 * whose visibility follows a single adapter-wide statu value.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.GdEntity;

import java.util.List;

public class GdySonAdapter extends BaseQuickAdapter<GdEntity, BaseViewHolder> {
    // 为5时显示底部按钮栏
    private int statu=5;
    public GdySonAdapter(List<GdEntity> data) {
        super(R.layout.adapter_gd_son, data);
    }

    /**
     * Affects only rows bound after the call, so the caller must refresh the list for rows already
     * on screen to change.
     */
    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    protected void convert(BaseViewHolder helper, GdEntity item) {
        // Concatenating with an empty string turns sj into text whatever its type.
        helper.setText(R.id.mGdSTime,""+item.sj);
        helper.setText(R.id.mMlName,item.mlFactoryName);
        helper.setText(R.id.mYrName,item.yrFactoryName);
        LinearLayout mGdBtmLl=helper.getView(R.id.mGdBtmLl);
        TextView mGdLeft=helper.getView(R.id.mGdLeft);
        TextView mGdRightCall=helper.getView(R.id.mGdRightCall);
        TextView mGdRight=helper.getView(R.id.mGdRight);
        // The bar is hidden first on every bind, so a recycled row does not keep a visible bar
        // when statu is not 5.
        mGdBtmLl.setVisibility(View.GONE);
        if(statu==5){
            mGdBtmLl.setVisibility(View.VISIBLE);
        }
    }
}
