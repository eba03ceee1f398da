/*
 * Shows a paged list of news entries with pull-to-refresh and load-more, and opens a web page for
 * a tapped entry. page and size drive every presenter request. Refresh resets page to 1 and
 * load-more increments it, while onHotList replaces the list for page 1 and appends for later
 * pages. mHotList is the one backing list shared by the adapter and the click handler, so it is
 * created before the adapter. Load-more starts disabled and only onHotList turns it on.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.JsWebActivity
import com.yr.spin.ui.adapter.HotListAdapter
import com.yr.spin.ui.mvp.contract.IHotListContract
import com.yr.spin.ui.mvp.model.HotEntity
import com.yr.spin.ui.mvp.presenter.IHotListPresenter
import kotlinx.android.synthetic.main.activity_hot_list.*

/**
 * @Desc:行业热点
 */

class HotListActivity : BaseMvpJkxClientActivity<IHotListContract.View, IHotListPresenter>(),IHotListContract.View {


    override fun createPresenter(): IHotListPresenter {
        return IHotListPresenter()
    }

    private var mHotAdapter: HotListAdapter? = null
    private var mHotList:ArrayList<HotEntity.RowsBean>? = null
    // 1-based number of the last requested page. A value of 1 makes onHotList replace the list
    // instead of appending.
    private var page = 1
    // Rows requested per page. Also the threshold for deciding whether another page may exist.
    private var size = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_list)
        topbar.setTitle("行业热点")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        mHotList = ArrayList()
        mHotAdapter = HotListAdapter(mHotList)
        mHotRecycle.layoutManager = LinearLayoutManager(this)
        mHotRecycle.adapter = mHotAdapter
        mPresenter.requestHotList(page,size)
        // Stays off until a response brings back a full page.
        mHotSmart.setEnableLoadMore(false)
        mHotSmart.setOnRefreshListener {
            page = 1
            mPresenter.requestHotList(page,size)
        }
        mHotSmart.setOnLoadMoreListener {
            // The counter advances before the request is made. If the request fails, page stays
            // advanced and onHotList disables load-more.
            page ++
            mPresenter.requestHotList(page,size)
        }
        // position indexes mHotList directly, which matches the adapter because both use the same
        // list. The entry opens JsWebActivity with the fixed APP_HY_HOT url and the entry's id.
        mHotAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = mHotList!![position]
            val intent = Intent(this,JsWebActivity::class.java)
            intent.putExtra("url",UserPreference.APP_HY_HOT)
            intent.putExtra("id",bean.id)
            startActivity(intent)
        }
    }

    // Example with size 20: page 1 returning 20 rows clears the list, adds 20 and enables
    // load-more. Page 2 returning 7 rows then grows the list to 27 and leaves load-more off.
    override fun onHotList(isSuccess: Boolean, data: ApiResponse<HotEntity>?) {
        if (isSuccess && data != null){
            if (page == 1){
                mHotList!!.clear()
                mHotAdapter!!.notifyDataSetChanged()
            }
            // A total of 0 adds nothing here.
            if (data.data != null && data.data.total >0){
                mHotList!!.addAll(data.data.rows)
                mHotAdapter!!.setNewData(mHotList!!)
                mHotAdapter!!.notifyDataSetChanged()
            }
            mHotSmart.setEnableLoadMore(false)
            // Load more is re-enabled only when a full page of size rows came back; a shorter page
            // ends paging.
            if (data.data != null && data.data.rows.size == size)mHotSmart.setEnableLoadMore(true)
        }else{
            mHotSmart.setEnableLoadMore(false)
        }
        // Both finish calls run on every path, so whichever spinner is active stops.
        mHotSmart.finishLoadMore()
        mHotSmart.finishRefresh()
    }

}
