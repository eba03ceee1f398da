/*
 * Shows one paged list of entries of a single type, loaded through the presenter by page number,
 * page size, type and search title. Pull-to-refresh restarts at page 1, load-more asks for the
 * next page, and onResponseQz either replaces the list (on page 1) or appends to it, turning
 * load-more on only after a full page. Tapping a row opens QzDetailActivity for that entry's id.
 * The parent fragment sets the search title through qzSearchTitleX, which only stores it, or
 * qzSearchTitle, which stores it and reloads.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.home.QzDetailActivity
import com.yr.spin.ui.adapter.QzAdapter
import com.yr.spin.ui.mvp.contract.IQzSonContract
import com.yr.spin.ui.mvp.model.QzDEntity
import com.yr.spin.ui.mvp.model.QzEntity
import com.yr.spin.ui.mvp.presenter.IQzSonPresenter
import com.yr.spin.utils.USpUtils

class QzSonFragment : BaseMvpJkxClientFragment<IQzSonContract.View, IQzSonPresenter>(),IQzSonContract.View {

    /**
     * Builds a new page. The receiver is not used. The type goes into both the field and the
     * arguments so that a page recreated by the system can read it back in initData.
     */
    fun getInstance(types: Int): QzSonFragment {
        val orderlist = QzSonFragment()
        orderlist.type = types
        orderlist.arguments = Bundle().apply { putInt("type", types) }
        return orderlist
    }

    override fun createPresenter(): IQzSonPresenter {
        return IQzSonPresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_qz_son
    }

    /**
     * Backing list shared with mQzAdapter. onResponseQz edits this same list, and the click
     * handler indexes into it.
     */
    private var mQzList: ArrayList<QzEntity>? = null

    private var mQzAdapter: QzAdapter? = null

    /**
     * One-based page number for the next request.
     */
    private var page = 1
    /**
     * Page size sent with each request. It is also the full-page threshold that decides whether
     * load-more stays on.
     */
    private val size = 20

    private var type = 1

    override fun initView(rootView: View?) {
        requireView().findViewById<RecyclerView>(R.id.mQzSonRecycle).layoutManager = LinearLayoutManager(mContext)

        mQzList = ArrayList()
        mQzAdapter = QzAdapter(mQzList)
        requireView().findViewById<RecyclerView>(R.id.mQzSonRecycle).adapter = mQzAdapter
    }

    override fun initData() {
        super.initData()
        // A recreated fragment gets its arguments back but its field reset to 1, so the arguments
        // value takes priority here.
        type = arguments?.getInt("type", type) ?: type
        // The first load runs only when USpUtils reports the user as logged in. Otherwise the list
        // stays empty until a refresh or search.
        if (USpUtils.getInstance().loginStatu()) {
            loadData()
        }
    }

    private var mSearchTitle = ""

    fun qzSearchTitleX(title: String) {
        mSearchTitle = title
    }

    fun qzSearchTitle(title: String) {
        mSearchTitle = title
        page = 1
        loadData()
    }

    private fun loadData() {
        // Every request carries the stored title, so refresh and load-more keep the current search
        // filter.
        mPresenter.requestQzList(page, size, type,mSearchTitle)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.mQzSmart).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.mQzSmart).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                loadData()
            }
        })

        mQzAdapter!!.setOnItemClickListener { adapter, view, positions ->
            val entity = mQzList!![positions]
            val intent = Intent(mContext, QzDetailActivity::class.java)
            intent.putExtra("id", entity.id)
            startActivity(intent)
        }
    }

    override fun onResponseQz(isSuccess: Boolean, result: ApiResponse<QzDEntity>?) {
        // Load-more is disabled up front and turned back on only for a full page. For example, 20
        // rows re-enable it, while 7 rows, a failure or a null body leave it off.
        requireView().findViewById<SmartRefreshLayout>(R.id.mQzSmart).setEnableLoadMore(false)

        if (isSuccess) {
            if (page == 1) {
                // Page 1 replaces the old rows; later pages are appended after them.
                mQzList!!.clear()
            }
            if (result != null && result.data != null) {
                mQzList!!.addAll(result.data.rows)
                // a full page means there may be more to load
                if (result.data.rows.size == size) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mQzSmart).setEnableLoadMore(true)
                }
            }
        }
        // Runs on failure too, so a failed request leaves the previous rows in place.
        mQzAdapter!!.setNewData(mQzList)
        mQzAdapter!!.notifyDataSetChanged()

        // Both indicators are stopped on every response, whichever gesture started the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.mQzSmart).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.mQzSmart).finishRefresh()
    }
}
