/*
 * Lists ZpLEntity.ZpListEntity postings in adapter_zp rows with the name, a salary range such as
 * "5-8" and a labelled validity time. It picks which action buttons show from one status value
 * shared by every row. The host sets that value through setStatus, and rows already on screen only
 * change when the adapter rebinds them.
 */
package com.yr.spin.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.ZpLEntity;

import java.util.List;

public class MyZpAdapter extends BaseQuickAdapter<ZpLEntity.ZpListEntity, BaseViewHolder> {
    /**
     * Defaults to 1, so until setStatus is called only mZpDown is shown.
     */
    private int status = 1;

    public void setStatus(int status) {
        this.status = status;
    }

    public MyZpAdapter(List<ZpLEntity.ZpListEntity> data) {
        super(R.layout.adapter_zp, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ZpLEntity.ZpListEntity entity) {

        baseViewHolder.setText(R.id.mZpJobName, entity.positionName);
        baseViewHolder.setText(R.id.mSalary, entity.minMoney + "-" + entity.maxMoney);
        baseViewHolder.setText(R.id.mTime, "有效期：" + entity.validTime);
        TextView mZpDel = baseViewHolder.getView(R.id.mZpDel);
        TextView mZpEt = baseViewHolder.getView(R.id.mZpEt);
        TextView mZpUp = baseViewHolder.getView(R.id.mZpUp);
        TextView mZpDown = baseViewHolder.getView(R.id.mZpDown);
        TextView mZpSeacn = baseViewHolder.getView(R.id.mZpSeacn);
        // All five buttons are hidden first because holders are reused. Status 2 then shows
        // delete, edit and up, status 3 shows delete and mZpSeacn, and any value outside 1 to 3
        // leaves all five hidden.
        mZpDel.setVisibility(View.GONE);
        mZpEt.setVisibility(View.GONE);
        mZpUp.setVisibility(View.GONE);
        mZpDown.setVisibility(View.GONE);
        mZpSeacn.setVisibility(View.GONE);
        if (status == 1) {
            mZpDown.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            mZpDel.setVisibility(View.VISIBLE);
            mZpEt.setVisibility(View.VISIBLE);
            mZpUp.setVisibility(View.VISIBLE);
        } else if(status == 3){
            mZpDel.setVisibility(View.VISIBLE);
            mZpSeacn.setVisibility(View.VISIBLE);
        }
    }
}
