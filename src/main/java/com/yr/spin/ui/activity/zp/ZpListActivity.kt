/*
 * Shows a paged list of WorkerVitaeVoEntity rows loaded through IZpListPresenter, plus a list of
 * type entries in a panel that a header toggle swaps in place of the main list. onCreate builds
 * both adapters and asks for the type list once. onResume, pull-to-refresh and load-more set page
 * and call loadData, and the answer comes back in onZplist. The page field is the state shared
 * between request and reply: onZplist clears the rows only for page 1 and steps page back when a
 * later page fails.
 */
package com.yr.spin.ui.activity.zp

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ZpListAdapter
import com.yr.spin.ui.adapter.ZwCheckAdapter
import com.yr.spin.ui.mvp.contract.IZpListContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpATLEntity
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.mvp.presenter.IZpListPresenter
import kotlinx.android.synthetic.main.activity_zp_list.*

/**
 * 招聘列表
 */
class ZpListActivity : BaseMvpJkxClientActivity<IZpListContract.View, IZpListPresenter>(),
    IZpListContract.View {
    // Page number sent with the next list request; it starts at 1 and each load-more raises it by
    // one.
    private var page = 1
    // Rows asked for per request; onZplist also compares the returned count with it to decide
    // whether more pages may exist.
    private var size = 20
    private var mAdapter: ZpListAdapter? = null
    private var mList: ArrayList<WorkerVitaeVoEntity>? = null
    private var mTypeList: ArrayList<CommonEntity>? = null
    private var mTypeAdapter: ZwCheckAdapter? = null
    private var searchName: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zp_list)
        initData()
        initListener()
    }

    private fun initData() {
        mList = ArrayList()
        // The adapter is given the same list instance that onZplist fills, so the item click
        // handler can index mList by adapter position.
        mAdapter = ZpListAdapter(mList as ArrayList<WorkerVitaeVoEntity>)
        mZpRcycle.layoutManager = LinearLayoutManager(this)
        mZpRcycle.adapter = mAdapter
        mTypeList = ArrayList()
        mTypeAdapter = ZwCheckAdapter(mTypeList as ArrayList<CommonEntity>)
        mZpCheckRecycle.layoutManager = LinearLayoutManager(this)
        mZpCheckRecycle.adapter = mTypeAdapter
        // Type entries are fetched only here, and onZpTypelist appends them without clearing the
        // list first.
        mPresenter.requestZpTypeList()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first start, reloading from the first page.
        page = 1
        loadData()
    }

    private fun loadData() {
        mPresenter.requestZpList(page, size, searchName)
    }


    private fun initListener() {
        mZpClose.setOnClickListener {
            finish()
        }
        mMyZpAdd.setOnClickListener {
            val mIntent = Intent(this, PublishZpActivity::class.java)
            mIntent.putExtra("id", 0)
            mIntent.putExtra("isAdd", true)
            startActivity(mIntent)
        }
        // Swaps the filter panel and the refreshable list so exactly one of them is visible, with
        // the arrow icon set to match.
        mZpCheck.setOnClickListener {

            if (mZpSelLl.visibility == View.VISIBLE) {
                mZpCheckImg.setImageResource(R.mipmap.icon_up_blue)
                mZpSmart.visibility = View.VISIBLE
                mZpSelLl.visibility = View.GONE
            } else {
                mZpCheckImg.setImageResource(R.mipmap.icon_down_blue)
                mZpSmart.visibility = View.GONE
                mZpSelLl.visibility = View.VISIBLE
            }
        }
        mZpSmart.setOnRefreshListener {
            page = 1
            loadData()
        }
        mZpSmart.setOnLoadMoreListener {
            // Page is raised before the request; if that page fails, onZplist steps it back so the
            // next load-more asks for the same page again.
            page++
            loadData()
        }
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = mList!![position]
            val mIntent = Intent(this, QzzDetailActivity::class.java)
            mIntent.putExtra("isxx", true)
            mIntent.putExtra("id", item.id)
            startActivity(mIntent)
        }
    }

    override fun createPresenter(): IZpListPresenter {
        return IZpListPresenter()
    }

    override fun onZplist(isSuccess: Boolean, data: ApiResponse<ZpATLEntity>?) {
        if (isSuccess && data != null && data.data != null) {
            // Load-more stays off unless the page came back full: with size 20, a reply of 20 rows
            // turns it back on, while 13 rows leaves it off because that was the last page.
            mZpSmart.setEnableLoadMore(false)
            if (page == 1) {
                mList!!.clear()
            }
            mList!!.addAll(data.data.rows)
            if (data.data.rows.size == size) {
                mZpSmart.setEnableLoadMore(true)
            }
        } else if (page > 1) {
            page--
        }
        // Both finish calls run on every outcome, so whichever spinner started the request is
        // stopped.
        mZpSmart.finishRefresh()
        mZpSmart.finishLoadMore()
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()

    }

    override fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {
        if (isSuccess) {
            if (data != null && data.data != null) {
                if (data.data.rows != null && data.data.rows.size > 0) {
                    // Each row is copied into a CommonEntity that keeps only its name and id.
                    for (zpEntity in data.data.rows) {
                        val entity = CommonEntity()
                        entity.name = zpEntity.name
                        entity.id = zpEntity.id
                        mTypeList!!.add(entity)
                        mTypeAdapter!!.setNewData(mTypeList)
                        mTypeAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

    }


}
