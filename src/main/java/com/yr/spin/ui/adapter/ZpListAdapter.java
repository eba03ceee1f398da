/*
 * Binds a job seeker's résumé summary: name, wanted position, salary range, and years of work
 * experience.
 */
package com.yr.spin.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.yr.spin.R;
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity;

import java.util.List;

public class ZpListAdapter extends BaseQuickAdapter<WorkerVitaeVoEntity, BaseViewHolder> {
    public ZpListAdapter(List<WorkerVitaeVoEntity> data) {
        super(R.layout.adapter_zp_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkerVitaeVoEntity item) {
        helper.setText(R.id.mZpName, item.name);
        helper.setText(R.id.mZpPosition, "期望职位:" + item.position);
        // The range reads minimum-maximum in thousands; minSalary 8 and maxSalary 12 show as
        // "8-12k".
        helper.setText(R.id.mZpPrice, item.minSalary + "-" + item.maxSalary + "k");
        helper.setText(R.id.mZpDes, item.workAge + "年工作经验");
    }
}
