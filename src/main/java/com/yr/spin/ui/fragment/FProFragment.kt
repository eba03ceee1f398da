/*
 * Shows a paged, pull-to-refresh list of products for one factory type and opens a product's
 * detail screen on tap. It uses the same presenter request as the factory list, but with type 2.
 * loadData sends the area code, type filter, name, page, page size and sort to the presenter, and
 * onfindFactory fills mProList and decides whether load-more stays on. Refresh and the
 * loadAreaCode, loadSort and loadSearch methods reset page to 1, so the answer replaces the list,
 * and load-more increments page, so the answer is appended.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.easeui.model.ChatHeadEntity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.home.ProductDesActivity
import com.yr.spin.ui.adapter.home.FProAdapter
import com.yr.spin.ui.mvp.contract.IFindFactoryContract
import com.yr.spin.ui.mvp.model.ProEnEntity
import com.yr.spin.ui.mvp.presenter.IFindFactoryPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.fragment_firm_pro_en.*

import java.io.Serializable
import java.util.ArrayList

//找厂家产品列表数据页
class FProFragment : BaseMvpJkxClientFragment<IFindFactoryContract.View, IFindFactoryPresenter>(),
    IFindFactoryContract.View {
    private var factoryType: String = ""//厂商类型
    private var type: String = "2"//数据来源业务类型 1产商 2产品
    private var areaCode: String? = null
    /**
     * Starts at 1; at 1, onfindFactory clears mProList before adding the answer's rows.
     */
    private var page: Int = 1
    /**
     * Page size sent with each request; a reply with exactly this many rows keeps load-more
     * available.
     */
    private var size: Int = 20
    private var sort: String = "id desc"
    private var name: String? = null
    private var mEnAdapter: FProAdapter? = null
    /**
     * Shared with mEnAdapter and indexed by position in the item click handler, so both must hold
     * the same rows.
     */
    private var mProList: ArrayList<ProEnEntity.RowsBean>? = null

    /**
     * Stores the sort and rewinds to page 1 but sends nothing; loadSort also reloads.
     */
    fun setSort(sort: String) {
        this.sort = sort
        this.page = 1
    }

    /**
     * Returns a fresh fragment; factoryType is kept in the arguments Bundle, so it survives
     * recreation and initData can restore it.
     */
    fun getInstance(factoryType: String): FProFragment {
        val fragment = FProFragment()
        fragment.factoryType = factoryType
        val args = Bundle()
        args.putString("factoryType", factoryType)
        fragment.arguments = args
        return fragment
    }

    override fun initData() {
        super.initData()
        // Falls back to the field value when no argument was stored.
        factoryType = arguments?.getString("factoryType") ?: factoryType
        mProList = ArrayList()
        mProEnRecycle.layoutManager = LinearLayoutManager(mContext)
        mEnAdapter = FProAdapter(mProList)
        mProEnRecycle.adapter = mEnAdapter
        mEnAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = mProList!![position] as ProEnEntity.RowsBean
            val intent = Intent(mContext, ProductDesActivity::class.java)
            // Product rows open ProductDesActivity keyed by the row's own id.
            intent.putExtra("id", item.id)
            startActivity(intent)
        }
        var instance = USpUtils.getInstance()
        // The saved location code serves as the area filter until loadAreaCode sets another.
        areaCode = instance.loctionCode
        // Words searched on SearchActivity are the name filter for the first load.
        name = requireActivity().intent.getStringExtra("name")
        // The initial request is sent before the listeners below are attached.
        loadData()

        mProEnSmart.setEnableRefresh(true)
        // Stays off until a full page of results arrives.
        mProEnSmart.setEnableLoadMore(false)
        mProEnSmart.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                page = 1
                loadData()
            }

        })
        mProEnSmart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout) {
                // A page above 1 makes onfindFactory append instead of replace.
                page++
                loadData()
            }

        })
    }

    override fun initView(rootView: View?) {}
    override fun getContentView(): Int {
        return R.layout.fragment_firm_pro_en
    }

    /**
     * Every filter change rewinds to page 1 and reloads, replacing the current rows.
     */
    fun loadAreaCode(areaCode: String) {
        this.areaCode = areaCode
        this.page = 1
        loadData()
    }

    fun loadSort(sort: String) {
        this.sort = sort
        this.page = 1
        loadData()
    }

    fun loadSearch(name: String) {
        this.name = name
        page = 1
        loadData()
    }

    private fun loadData() {
        mPresenter.requestFindFac(areaCode, factoryType, name, page, size, sort, type)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun createPresenter(): IFindFactoryPresenter {
        return IFindFactoryPresenter()
    }

    override fun onfindFactory(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?) {
        // Turned off on every answer and turned back on only for a full page, for example 20 rows
        // when size is 20.
        mProEnSmart.setEnableLoadMore(false)
        if (isSuccess && data != null) {
            // Only the first page clears earlier rows; later pages extend them.
            if (page == 1) mProList!!.clear()
            if (data.data != null && data.data!!.total > 0) {
                mProList!!.addAll(data.data!!.rows)
                // A full page of size rows re-enables load-more; a shorter page is taken as the last
                // one.
                if (data.data!!.rows.size == size) mProEnSmart.setEnableLoadMore(true)
            }
        } else {
            mProEnSmart.setEnableLoadMore(false)
        }
        // The adapter is redrawn after every answer, failures included; a failed answer leaves
        // mProList unchanged, so the same rows are shown.
        mEnAdapter!!.setNewData(mProList)
        mEnAdapter!!.notifyDataSetChanged()
        // Ends both the load-more and the refresh indicators, whichever one started the request.
        mProEnSmart.finishLoadMore()
        mProEnSmart.finishRefresh()
    }

    /**
     * On success the response's imMobile is used as the chat user and an empty value only shows a
     * toast; on failure the mobile passed in is used instead.
     */
    override fun onResoneVipTel(isSuccess: Boolean, mobile: String?, factoryId: Int?, data: ApiResponse<ChatHeadEntity>?) {
        if (isSuccess) {
            if (StringUtils.isEmpty(data!!.data!!.imMobile)) {
                ToastUtils.showShort("对方账号为空，暂不可聊天")
            } else {
                val intent = Intent(mContext, ChatActivity::class.java)
                // The cast routes the nullable Int through the Serializable putExtra overload.
                intent.putExtra("factoryId", factoryId as Serializable?)
                intent.putExtra("userId", data!!.data!!.imMobile)
                startActivity(intent)
            }
        } else {
            val intent = Intent(mContext, ChatActivity::class.java)
            intent.putExtra("factoryId", factoryId as Serializable?)
            intent.putExtra("userId", mobile)
            startActivity(intent)
        }
    }
}
