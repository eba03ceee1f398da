/*
 * Shows the message tab as a RecyclerView backed by MsgAdapter. initData fills the list with four
 * default MsgEntity objects instead of fetched data, so the screen always shows four rows. A
 * presenter is created through createPresenter, but this file never calls it. Pull-to-refresh is
 * wired up but ends immediately without reloading, and load-more is turned off.
 */
package com.yr.spin.ui.fragment.m

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.ui.adapter.MsgAdapter
import com.yr.spin.ui.mvp.contract.IMsgContract
import com.yr.spin.ui.mvp.model.MsgEntity
import com.yr.spin.ui.mvp.presenter.IMsgPresenter

class MsgFragment : BaseMvpJkxClientFragment<IMsgContract.View, IMsgPresenter>(),IMsgContract.View {

    private var msgList:ArrayList<MsgEntity>?=null

    private var mAdapter:MsgAdapter?=null

    override fun createPresenter(): IMsgPresenter = IMsgPresenter()

    override fun initView(rootView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.tvStatusBar).visibility=View.VISIBLE
        }
    }

    override fun initData() {
        super.initData()

        requireView().findViewById<RecyclerView>(R.id.mMsgRecycle).layoutManager =
            LinearLayoutManager(mContext)

        // Four default-constructed entries, so the adapter always starts with exactly four rows.
        msgList= ArrayList()
        msgList!!.add(MsgEntity())
        msgList!!.add(MsgEntity())
        msgList!!.add(MsgEntity())
        msgList!!.add(MsgEntity())

        mAdapter= MsgAdapter(msgList)

        requireView().findViewById<RecyclerView>(R.id.mMsgRecycle).adapter=mAdapter

    }

    override fun initListener() {
        super.initListener()
        // Load-more is off because the list has no further pages to fetch.
        requireView().findViewById<SmartRefreshLayout>(R.id.mMsgSmart).setEnableLoadMore(false)

        // The refresh is finished right away without touching the list, so pulling down only shows
        // and hides the indicator.
        requireView().findViewById<SmartRefreshLayout>(R.id.mMsgSmart).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.mMsgSmart).finishRefresh()
            }
        })
    }

    override fun getContentView(): Int = R.layout.fragment_msg

}
