/*
 * Lists job postings in a paged, searchable list, with a type filter panel that swaps places with
 * the list. The presenter answers requestZpList through onZplist and requestZpTypeList through
 * onZpTypelist, and every request path shares page, size and mSearch. onResume resets page to 1
 * and reloads, so the list is rebuilt each time the screen comes back to the foreground, and the
 * very first load also happens there.
 */
package com.yr.spin.ui.activity.zp

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.MQzAdapter
import com.yr.spin.ui.adapter.ZwCheckAdapter
import com.yr.spin.ui.mvp.contract.IQZListContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.mvp.presenter.IQzListPresenter

class WYQZActivity : BaseMvpJkxClientActivity<IQZListContract.View,IQzListPresenter>(), IQZListContract.View {
    /**
     * Backing list for the job adapter. The same instance is handed to MQzAdapter and passed back
     * through setNewData, and row clicks index into it.
     */
    private var mList:ArrayList<ZpLEntity.ZpListEntity>? = null
    private var mAdapter:MQzAdapter? =null
    private var mTypeList:ArrayList<CommonEntity>?=null
    private var mTypeAdapter:ZwCheckAdapter?=null
    /**
     * Page numbers start at 1. size is both the page size sent with each request and the full-page
     * test in onZplist.
     */
    private var page = 1
    private var size = 20
    private var mSearch = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_w_y_q_z)
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("我要求职")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        // initData must run first, because initListener dereferences mAdapter with !!.
        initData()
        initListener()
    }

    private fun initData() {
        mList = arrayListOf()
        mAdapter = MQzAdapter(mList!!)
        findViewById<RecyclerView>(R.id.mZpRcycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mZpRcycle).adapter = mAdapter
        mTypeList = arrayListOf()
        mTypeAdapter = ZwCheckAdapter(mTypeList!!)
        findViewById<RecyclerView>(R.id.mZpCheckRecycle).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mZpCheckRecycle).adapter = mTypeAdapter
        // The type list is requested only here, once per activity creation.
        mPresenter.requestZpTypeList()
    }

    override fun onResume() {
        super.onResume()
        page = 1
        loadData()
    }

    private fun loadData(){
        mPresenter.requestZpList(page,size, mSearch)
    }

    private fun initListener() {
        findViewById<TextView>(R.id.mZpCheck).setOnClickListener {
            // Toggles between the filter panel and the refreshable list. After each tap exactly
            // one of the two is visible, and the arrow icon changes with it.
            if (findViewById<LinearLayout>(R.id.mZpSelLl).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.mZpCheckImg).setImageResource(R.mipmap.icon_up_blue)
                findViewById<SmartRefreshLayout>(R.id.mZpSmart).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.mZpSelLl).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.mZpCheckImg).setImageResource(R.mipmap.icon_down_blue)
                findViewById<SmartRefreshLayout>(R.id.mZpSmart).visibility = View.GONE
                findViewById<LinearLayout>(R.id.mZpSelLl).visibility = View.VISIBLE
            }
        }
        findViewById<SmartRefreshLayout>(R.id.mZpSmart).setOnRefreshListener {
            page = 1
            loadData()
        }
        findViewById<SmartRefreshLayout>(R.id.mZpSmart).setOnLoadMoreListener {
            // The page number is advanced before the request, and onZplist steps it back if that
            // request fails.
            page++
            loadData()
        }
        mAdapter!!.setOnItemClickListener{ adapter, view, position ->
            var mZpEntity = mList!!.get(position)
            // The "zpx" flag makes ZpDetailActivity show its dial bar, and the tapped row's entity
            // travels as the "zp" parcelable.
            val intent = Intent(this,ZpDetailActivity::class.java)
            intent.putExtra("zpx",true)
            intent.putExtra("zp",mZpEntity)
            startActivity(intent)
        }
        findViewById<EditText>(R.id.mZpSearchEt).setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // 3 = EditorInfo.IME_ACTION_SEARCH
                if(actionId== 3){
                    KeyboardUtils.hideSoftInput(this@WYQZActivity)
                    var data = findViewById<EditText>(R.id.mZpSearchEt).text.toString()
                    if(StringUtils.isEmpty(data)) data = ""
                    // A new search restarts from page 1, so onZplist clears the old results before
                    // adding the new ones.
                    mSearch = data
                    page = 1
                    loadData()
                    return true
                }
                // Returning false leaves every other editor action unhandled.
                return false
            }
        })
    }

    override fun createPresenter(): IQzListPresenter {
        return IQzListPresenter()
    }
    override fun onZplist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {
        if(isSuccess&&data?.data!=null){
            // Page 1 replaces the list and later pages append to it. Page 1 with 20 rows followed
            // by page 2 with 7 rows leaves 27 entries.
            if(page==1) mList!!.clear()
            mList!!.addAll(data.data.rows)
            // More pages are offered only when a full page of 20 rows came back.
            findViewById<SmartRefreshLayout>(R.id.mZpSmart).setEnableLoadMore(false)
            if(data.data.rows.size==size) findViewById<SmartRefreshLayout>(R.id.mZpSmart).setEnableLoadMore(true)
        }else if(page>1){
            // A failed request for page 3 sets page back to 2, so the next load more asks for page
            // 3 again. A failed page 1 stays at 1.
            page--
        }
        // Both finish calls run on every outcome, so whichever indicator is active stops even when
        // the request failed.
        findViewById<SmartRefreshLayout>(R.id.mZpSmart).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.mZpSmart).finishLoadMore()
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {
        if(isSuccess&&data?.data?.rows!=null&&data.data.rows.size>0){
            // Each row's name and id are copied into a CommonEntity and appended. mTypeList is
            // never cleared, so a repeated response would add duplicate entries.
            for(i in data.data.rows){
                val ce = CommonEntity()
                ce.name = i.name
                ce.id = i.id
                mTypeList!!.add(ce)
                mTypeAdapter!!.setNewData(mTypeList)
                mTypeAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
