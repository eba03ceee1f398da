/*
 * Shows paged transaction records in a RecyclerView inside a pull-to-refresh and load-more
 * container. Each load sends the current page and size to the presenter. onTranList either
 * replaces the list (page 1) or appends to it, and uses the row count to decide whether load-more
 * stays enabled. When a later page fails, the page counter steps back so the next load-more
 * retries the same page.
 */
package com.yr.spin.ui.activity.my

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.TranscationAdapter
import com.yr.spin.ui.mvp.contract.ITransactionContract
import com.yr.spin.ui.mvp.model.TransAEntity
import com.yr.spin.ui.mvp.presenter.ITransctionPresenter
import kotlinx.android.synthetic.main.activity_transaction.*

class TransactionActivity : BaseMvpJkxClientActivity<ITransactionContract.View,
        ITransctionPresenter>(), ITransactionContract.View {
    // This is a 1-based page index: refresh resets it to 1, and load-more increments it before
    // requesting.
    private var page: Int = 1
    private var size: Int = 20
    private var mAdapter: TranscationAdapter? = null
    // The adapter holds this same list instance, and onTranList changes it in place.
    private var mList: ArrayList<TransAEntity.TransEntity>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction)
        initData()
        initListener()
    }

    private fun initData() {
        topbar.setTitle("交易记录")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        mList = ArrayList()
        mAdapter = TranscationAdapter(mList)
        mTransRecycle.layoutManager = LinearLayoutManager(this)
        mTransRecycle.adapter = mAdapter
        // The first load runs after the adapter is attached, so the first result has somewhere to
        // show.
        loadData()
    }

    private fun initListener() {
        mTransSmart.setOnRefreshListener {
            page = 1
            loadData()
        }
        mTransSmart.setOnLoadMoreListener {
            page += 1
            loadData()
        }
    }

    private fun loadData() {
        mPresenter.requestTranList(page, size)
    }

    override fun createPresenter(): ITransctionPresenter {
        return ITransctionPresenter()
    }

    override fun onTranList(isSuccess: Boolean, data: ApiResponse<TransAEntity>?) {
        if (isSuccess) {
            if (data != null && data.data != null) {
                if (page == 1) {
                    mList!!.clear()
                }
                mList!!.addAll(data.data.rows)
                // Load-more is switched off first and turned back on only by the full-page check;
                // with size 20, a page of 7 rows leaves it off.
                mTransSmart.setEnableLoadMore(false)
                // a full page means more records may follow
                if (data.data.rows.size == size) {
                    mTransSmart.setEnableLoadMore(true)
                }
            }
        } else if (page > 1) {
            // If page 3 fails, page goes back to 2, so the next load-more asks for page 3 again; a
            // failed page 1 leaves page at 1.
            page -= 1
        }
        // Both finish calls run whichever gesture started the load, so neither indicator is left
        // spinning.
        mTransSmart.finishRefresh()
        mTransSmart.finishLoadMore()
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()

    }

}
