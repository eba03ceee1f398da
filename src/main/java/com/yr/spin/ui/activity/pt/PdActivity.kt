/*
 * Shows a paged list fetched through the presenter, with pull-to-refresh and load-more. initData
 * sets up the list, adapter and listeners, then starts the first load. loadData sends a request
 * built from the current page, and onPdList merges the reply into mList. The page counter is the
 * state they share: the listeners change it before loading, and onPdList reads it to decide
 * whether to replace or append.
 */
package com.yr.spin.ui.activity.pt

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.home.HomeMakeAdapter
import com.yr.spin.ui.mvp.contract.IPdContract
import com.yr.spin.ui.mvp.model.PcmPileFindVo
import com.yr.spin.ui.mvp.model.PdDLEntity
import com.yr.spin.ui.mvp.model.PdListEntity
import com.yr.spin.ui.mvp.model.PtDxEntity
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.presenter.IPdPresenter
import kotlinx.android.synthetic.main.activity_pd.*

class PdActivity : BaseMvpJkxClientActivity<IPdContract.View, IPdPresenter>(), IPdContract.View {

    private var mAdapter: HomeMakeAdapter? = null
    // The one list instance given to the adapter, which onPdList clears and refills in place.
    private var mList: ArrayList<PdListEntity>? = null
    // One-based page number; refresh resets it to 1, load-more raises it, and a failed load-more
    // lowers it again.
    private var page: Int = 1
    private var size: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pd)
        initData()
    }

    override fun createPresenter(): IPdPresenter {
        return IPdPresenter()
    }

    private fun initData() {
        topbar.setTitle("采购拼团")
        topbar.addLeftBackImageButton()
            .setOnClickListener {
                finish()
            }
        pdRecycleView.layoutManager = LinearLayoutManager(this@PdActivity)
        mList = ArrayList()
        mAdapter = HomeMakeAdapter(mList!!)
        pdRecycleView.adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val entity: PdListEntity? = mList!!.get(position)
            val intent: Intent? = Intent(this@PdActivity, PdDetailActivity::class.java)
            intent!!.putExtra("id", entity!!.id)
            startActivity(intent)
        }
        // Load-more stays off until a reply brings back a full page.
        mPdSmart.setEnableLoadMore(false)
        mPdSmart!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }
        })
        mPdSmart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page moves ahead before the request, and onPdList undoes this if the request
                // fails.
                page++
                loadData()
            }
        })
        loadData()
    }

    private fun loadData() {
        val vo: PcmPileFindVo = PcmPileFindVo()
        vo.type = 3
        vo.page = page
        vo.size = size
        mPresenter.requestPdList(vo)
    }

    override fun onPdList(isSuccess: Boolean, data: ApiResponse<PdDLEntity>?) {
        if (isSuccess) {
            if (data != null) {
                // Page 1 replaces the old rows, while later pages are added to the end.
                if (page == 1) {
                    mList!!.clear()
                }
                if (data.data != null && data.data.rows != null && data.data.rows.size > 0) {
                    mList!!.addAll(data.data.rows)
                }
                // Exactly 20 rows suggests more may follow, so load-more turns on; 12 rows, or
                // null data or rows, turns it off.
                if( data.data?.rows?.size ==20 ){
                    mPdSmart.setEnableLoadMore(true)
                } else {
                    mPdSmart.setEnableLoadMore(false)
                }
            }
        } else if (page > 1) {
            page--
        }

        // This runs on success and on failure, so both spinners always stop.
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()
        mPdSmart.finishLoadMore()
        mPdSmart.finishRefresh()
    }

    override fun onPdMyList(isSuccess: Boolean, data: ApiResponse<PtDxEntity>?) {

    }

    override fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?) {

    }


}
