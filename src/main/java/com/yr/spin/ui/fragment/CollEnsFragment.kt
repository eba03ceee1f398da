/*
 * Shows a paged, pull-to-refresh list of collected entries requested through ICollectionPresenter
 * with type 2, and opens FirmDetailActivity for a tapped row. initData binds mCollList to the
 * RecyclerView, asks for the first page and wires the gestures. Each gesture sets page before it
 * calls loadData. The presenter answers in onfindCollection, which merges rows, decides whether
 * more pages may exist and ends both gesture animations.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.easeui.model.ChatHeadEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.home.FirmDetailActivity
import com.yr.spin.ui.adapter.home.FEnAdapter
import com.yr.spin.ui.mvp.contract.ICollectionContract
import com.yr.spin.ui.mvp.model.ProEnEntity
import com.yr.spin.ui.mvp.presenter.ICollectionPresenter

class CollEnsFragment : BaseMvpJkxClientFragment<ICollectionContract.View, ICollectionPresenter>(),
    ICollectionContract.View {
    override fun getContentView(): Int {
        return R.layout.fragment_collection_pro_en
    }

    override fun initView(rootView: View?) {

    }

    /**
     * Collection type sent with each request, fixed at 2 here.
     */
    private var type: Int = 2
    /**
     * One-based page number. Refresh resets it to 1, and load-more adds 1 before requesting.
     * onfindCollection clears the list only when it is 1.
     */
    private var page = 1
    /**
     * Rows asked per request, and also the row count that decides whether load-more is offered.
     */
    private var size = 20
    private var mCollAdapter: FEnAdapter? = null
    private var mCollList: ArrayList<ProEnEntity.RowsBean>? = null

    override fun initData() {
        super.initData()
        mCollList = ArrayList<ProEnEntity.RowsBean>()
        requireView().findViewById<RecyclerView>(R.id.mCollRecycle).layoutManager =
            LinearLayoutManager(mContext)
        mCollAdapter = FEnAdapter(mCollList)
        requireView().findViewById<RecyclerView>(R.id.mCollRecycle).adapter = mCollAdapter
        // Position i indexes mCollList directly, so the adapter must keep showing that same list.
        // The row's factoryId goes to the detail screen as "id".
        mCollAdapter!!.setOnItemClickListener { adapter, view, i ->
            val bean = mCollList!![i]
            val activity = Intent(mContext, FirmDetailActivity::class.java)
            activity.putExtra("id", bean.factoryId)
            startActivity(activity)
        }
        loadData()
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).setEnableRefresh(true)
        // Load-more starts off and is switched on only by a response that fills a whole page.
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                page = 1
                loadData()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(layout: RefreshLayout) {
                    page += 1
                    loadData()
                }
            })
    }

    override fun initListener() {
        super.initListener()
    }

    private fun loadData() {
        mPresenter.requestFindCollection(type = type, page = page, size = size)
    }

    override fun createPresenter(): ICollectionPresenter {
        return ICollectionPresenter()
    }

    /**
     * Load-more is disabled first, so only a full page turns it back on. With size 20, a 20-row
     * reply enables it and a 13-row reply leaves it off. A failed or null response leaves the list
     * as it was.
     */
    override fun onfindCollection(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).setEnableLoadMore(false)
        if (isSuccess && data != null) {
            if (page == 1) {
                mCollList!!.clear()
            }
            data.data?.let {
                // A total of 0 adds nothing, so a refresh then shows an empty list.
                if (it.total > 0) {
                    mCollList!!.addAll(it.rows)
                    if (it.rows.size == size) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart)
                            .setEnableLoadMore(true)
                    }
                }
            }

            mCollAdapter!!.setNewData(mCollList)
            mCollAdapter!!.notifyDataSetChanged()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).setEnableLoadMore(false)
        }
        // Both finish calls run on every response, because one callback serves refresh and
        // load-more alike.
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.mCollSmart).finishRefresh()
    }

    override fun onResoneVipTel(
        isSuccess: Boolean,
        mobile: String?,
        factoryId: Int?,
        data: ApiResponse<ChatHeadEntity>?
    ) {
        // Opens the chat only on success with a non-empty imMobile, which is passed as userId. An
        // empty imMobile shows a toast, and a failed call does nothing.
        if (isSuccess) {
            if (StringUtils.isEmpty(data!!.data.imMobile)) {
                ToastUtils.showShort("对方账号为空，暂不可聊天")
            } else {
                val intent = Intent(mContext, ChatActivity::class.java)
                intent.putExtra("factoryId", factoryId)
                intent.putExtra("userId", data.data.imMobile)
                startActivity(intent)
            }
        }
    }


}
