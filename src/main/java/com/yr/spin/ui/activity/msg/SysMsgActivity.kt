/*
 * Shows a paged list of system messages. onCreate sets up the list and the refresh and load-more
 * gestures; each gesture sets page and calls loadData, which asks the presenter for that page. The
 * presenter answers through onSysMsg, which clears the shared mMsgList on page 1, appends the
 * returned rows and decides whether load-more stays on.
 */
package com.yr.spin.ui.activity.msg

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.msg.SysMsgAdapter
import com.yr.spin.ui.mvp.contract.ISysMsgContract
import com.yr.spin.ui.mvp.model.MsgEntity
import com.yr.spin.ui.mvp.presenter.ISysMsgPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_sys_msg.*

class SysMsgActivity : BaseMvpJkxClientActivity<ISysMsgContract.View, ISysMsgPresenter>(), ISysMsgContract.View {


    private lateinit var mMsgAdapter: SysMsgAdapter
    // The adapter is given this same list instance, so changes here appear after
    // notifyDataSetChanged.
    private lateinit var mMsgList: ArrayList<MsgEntity.MsgBeanEntity>
    // Page numbers start at 1. Refresh resets page to 1, and load-more adds 1 before it requests.
    private var page: Int = 1
    private var size: Int = 20


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sys_msg)
        topbar.setTitle("系统消息")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }


        USpUtils.getInstance().gtMsgInfo = null

        mMsgList = arrayListOf()
        mMsgAdapter = SysMsgAdapter(mMsgList)
        mSysMsgRecycle.layoutManager = LinearLayoutManager(this)
        mSysMsgRecycle.adapter = mMsgAdapter

        mSysMsgSmart.setOnRefreshListener {
            page = 1
            loadData()
        }

        mSysMsgSmart.setOnLoadMoreListener {
            page += 1
            loadData()
        }

        loadData()

    }

    private fun loadData() {
        mPresenter.requestSysMsgList(page, size)
    }

    override fun createPresenter(): ISysMsgPresenter {
        return ISysMsgPresenter()
    }

    override fun onSysMsg(isSuccess: Boolean, data: ApiResponse<MsgEntity>?) {
        // Load-more is turned off first and turned back on only for a full page, so a failed or
        // short response ends paging. For example, with size 20, a response of 20 rows keeps it on
        // and 13 rows leave it off.
        mSysMsgSmart.setEnableLoadMore(false)
        if (isSuccess && data != null) {
            if (page == 1) {
                mMsgList.clear()
            }
            if (data.data != null && data.data.total > 0) {
                mMsgList.addAll(data.data.rows)
                // a full page means more may follow
                if (data.data.rows.size == size) {
                    mSysMsgSmart.setEnableLoadMore(true)
                }

            }
        }

        mMsgAdapter.setNewData(mMsgList)
        mMsgAdapter.notifyDataSetChanged()
        // Both finish calls run on every response, so the indicators stop even on failure.
        mSysMsgSmart.finishLoadMore()
        mSysMsgSmart.finishRefresh()

    }
}
