/*
 * Shows a paged list of logistics orders for one status code, loaded through the presenter and
 * paged with pull-to-refresh and load-more. initData binds an adapter to mList and requests the
 * first page. The refresh and load-more listeners adjust page before calling loadData, and the
 * presenter answers in onWlList, which merges rows into mList. Tapping a row opens its detail
 * screen. The row buttons either dial the order's mobile number, cancel the order after
 * confirmation (the result arrives in onWlCancel), or open the score screen.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.wl.WlDetailActivity
import com.yr.spin.ui.activity.wl.WlScoreActivity
import com.yr.spin.ui.adapter.WlMyAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IWlMContract
import com.yr.spin.ui.mvp.model.WlEntity
import com.yr.spin.ui.mvp.model.WlMyEntity
import com.yr.spin.ui.mvp.presenter.IWlMPresenter
import com.yr.spin.constant.UserPreference
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.fragment_wl_m_son.*

/**
 * 物流客户--物流信息
 *
 * 子
 */
class WlMSonFragment : BaseMvpJkxClientFragment<IWlMContract.View, IWlMPresenter>(),
    IWlMContract.View {

    private var mAdapter: WlMyAdapter? = null
    private var mList: ArrayList<WlEntity>? = null
    // Status code sent with every list request; it is 2 unless getInstance supplied another value
    // through the arguments.
    private var statu = 2

    // Rows requested per page, also used to decide whether another page may exist.
    private var size = 20
    // One-based page number: reset to 1 on refresh, raised on load-more, stepped back when a later
    // page fails.
    private var page = 1

    private var factoryId: Int? = null
    // Adapter position of the row whose cancel request is in flight.
    private var mNum = 0
    private var mobile: String? = null


    override fun getContentView(): Int {
        return R.layout.fragment_wl_m_son
    }

    override fun initView(rootView: View) {
    }

    // Called on an existing instance but returns a fresh fragment; statu also goes into the
    // arguments so initData can read it again after the system recreates the fragment through its
    // no-argument constructor.
    fun getInstance(statu: Int): WlMSonFragment {
        val fragment = WlMSonFragment()
        fragment.statu = statu
        fragment.arguments = Bundle().apply { putInt("statu", statu) }
        return fragment
    }

    override fun initData() {
        super.initData()
        // Prefers the argument value and falls back to the field when there are no arguments.
        statu = arguments?.getInt("statu", statu) ?: statu
        mList = ArrayList()
        // The adapter gets the same list instance, so changes to mList followed by a notify reach
        // the screen.
        mAdapter = WlMyAdapter(mList)
        mWlMSonRecycle.layoutManager = LinearLayoutManager(mContext)
        mWlMSonRecycle.adapter = mAdapter
        // initListener dereferences mAdapter with !!, so it relies on this method having created
        // the adapter first.
        loadData()
    }

    override fun initListener() {
        super.initListener()
        mWlMSonSmart.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // onWlList clears the old rows when page is 1.
                page = 1
                loadData()
            }
        })
        mWlMSonSmart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, page 2 becomes 3; if that request fails, onWlList puts it back to 2
                // so the next load-more asks for page 3 again.
                page++
                loadData()
            }
        })
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes mList directly, which matches the adapter because both hold
                // the same list.
                val mListbean =
                    mList!![position]
                val intent = Intent(mContext, WlDetailActivity::class.java)
                intent.putExtra("id", mListbean.id)
                intent.putExtra("isSjUser", true)
                startActivity(intent)
            }
        })
        // Only these three views forward clicks to the child listener below.
        mAdapter!!.addChildClickViewIds(R.id.mWlCancel, R.id.mWlTel, R.id.mWlScore)
        mAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val mListbean =
                    mList!![position]
                mobile = mListbean.mobile
                when (view.id) {
                    R.id.mWlTel -> {
                        val dialIntent = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        val data = Uri.parse("tel:$mobile")
                        dialIntent.data = data
                        startActivity(dialIntent)
                    }
                    R.id.mWlCancel -> {
                        IosPopupPhoneDialog(mContext)
                            .setTitle("提示")
                            .setMessage("是否取消订单")
                            .setNegativeButton("取消") { }
                            .setPositiveButton("确认"
                            ) {
                                // Remembers the row so that onWlCancel can remove it once the
                                // server answers.
                                mNum = position
                                mPresenter.requestWlCancel(mListbean.id)
                            }
                            .show()
                    }
                    R.id.mWlScore -> {
                        val intent1 = Intent(mContext, WlScoreActivity::class.java)
                        intent1.putExtra("isxxx", false)
                        intent1.putExtra("id", mListbean.id)
                        // With no stored user info, the score screen receives empty strings
                        // instead.
                        val userInfoEntity = USpUtils.getInstance().getUserInfo()
                        if (userInfoEntity != null) {
                            intent1.putExtra("imgpath", UserPreference.HOST_IMAGE + userInfoEntity.headImage)
                            intent1.putExtra("name", userInfoEntity.factoryName)
                            intent1.putExtra("pz", "")
                        } else {
                            intent1.putExtra("imgpath", "")
                            intent1.putExtra("name", "")
                            intent1.putExtra("pz", "")
                        }
                        startActivity(intent1)
                    }
                    else -> {
                    }
                }
            }
        })
    }

    override fun createPresenter(): IWlMPresenter {
        return IWlMPresenter()
    }


    private fun loadData() {
        mPresenter.requestWlList(page, size, statu)
    }

    override fun onWlList(isSuccess: Boolean, data: ApiResponse<WlMyEntity>?) {
        // On the first page the old rows are dropped before the response is checked.
        if (page == 1) {
            mList!!.clear()
        }
        if (isSuccess && null != data && null != data.data) {
            mList!!.addAll(data.data.rows)

            // Load more is switched off first and turned back on only when a full page of rows came
            // back. A failed response keeps the previous setting.
            mWlMSonSmart.setEnableLoadMore(false)
            // With size 20, a page of 20 rows keeps load-more on, while a page of 12 rows leaves
            // it off.
            if (data.data.rows.size >= size) {
                mWlMSonSmart.setEnableLoadMore(true)
            }
        } else if (page > 1) {
            // Undoes the increment from onLoadMore so the failed page is requested again.
            page--
        }
        mWlMSonSmart.finishRefresh()
        mWlMSonSmart.finishLoadMore()
        // Re-sets the same list on the adapter and then forces a full redraw.
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onWlCancel(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            // The row is removed only after the server reports success, using the position saved
            // when the dialog was confirmed.
            mList!!.removeAt(mNum)
            mAdapter!!.notifyDataSetChanged()
        }
        // The server message is shown whether or not the cancel succeeded; a fixed retry message
        // appears only when there is no response at all.
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("取消失败，请重新取消")
        }
    }
}
