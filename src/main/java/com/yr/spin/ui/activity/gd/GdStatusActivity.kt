/*
 * Shows one follow order's status updates in a list: the order id comes from the intent, the
 * presenter fetches the updates, and onGDStatuList refills the adapter's list and toggles the
 * empty view.
 */
package com.yr.spin.ui.activity.gd

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.GdStatuAdapter
import com.yr.spin.ui.mvp.contract.IGdStatuLContract
import com.yr.spin.ui.mvp.model.GdDMEntity
import com.yr.spin.ui.mvp.presenter.IGdStatuPresenter
import kotlinx.android.synthetic.main.activity_gd_status.*

/**
 * 生产状态: the follow order's status updates, newest first as the server sends them; each row's
 * images open enlarged and its videos full screen (GdStatuAdapter).
 */
class GdStatusActivity : BaseMvpJkxClientActivity<IGdStatuLContract.View, IGdStatuPresenter>(), IGdStatuLContract.View {
    private var orderId = 0
    private var mList: ArrayList<GdDMEntity.OrderFollowDynamics>? = null
    private var mAdapter: GdStatuAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before topbar and mGdStatusRecycle are touched, as those views come from this
        // layout.
        setContentView(R.layout.activity_gd_status)
        topbar.setTitle("生产状态")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // 0 when the intent has no orderId.
        orderId = intent.getIntExtra("orderId", 0)
        mList = ArrayList()
        mAdapter = GdStatuAdapter(mList)
        mGdStatusRecycle.layoutManager = LinearLayoutManager(this)
        mGdStatusRecycle.adapter = mAdapter
        // The presenter already exists here: the base class makes and attaches it before calling
        // super.onCreate.
        mPresenter.requestGdStatuList(orderId)
    }

    override fun createPresenter(): IGdStatuPresenter {
        return IGdStatuPresenter()
    }

    override fun onGDStatuList(isSuccess: Boolean, data: ApiResponse<List<GdDMEntity.OrderFollowDynamics>>?) {
        if (isSuccess && data != null) {
            // A successful reply replaces the whole list; a null data field leaves it empty.
            mList!!.clear()
            if (data.data != null) mList!!.addAll(data.data)
            mAdapter!!.setNewData(mList)
            mAdapter!!.notifyDataSetChanged()
        } else if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("加载失败，请稍后重试")
        }
        // Runs on every outcome, so a failed first load also shows the empty view.
        mGdStatusNoData.visibility = if (mList!!.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE
    }
}
