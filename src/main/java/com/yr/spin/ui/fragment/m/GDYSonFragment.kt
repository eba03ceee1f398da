/*
 * Shows one status-filtered list of orders from the presenter, with pull-to-refresh, load-more
 * paging and buttons on each row. The status is set by getInstance, stored in the arguments and
 * read back in initView before the adapter is built. onResume, refresh and load-more set page and
 * call loadData, and onResoneGdList handles the result by replacing or appending rows and deciding
 * whether paging can go on. A row button click copies that row's two phone numbers into mlMobile
 * and yrMobile, which openGdCs and openChatTel read later when the user picks a contact and a way
 * to reach it.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.gd.GdServiceFinishActivity
import com.yr.spin.ui.activity.gd.GdUpdateActivity
import com.yr.spin.ui.activity.gd.MyGgDetailActivity
import com.yr.spin.ui.adapter.GdySonAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.mvp.contract.IHGdContract
import com.yr.spin.ui.mvp.model.GdEntity
import com.yr.spin.ui.mvp.model.GdyLEntity
import com.yr.spin.ui.mvp.presenter.IHGdPresenter
import java.io.Serializable

class GDYSonFragment : BaseMvpJkxClientFragment<IHGdContract.View, IHGdPresenter>(), IHGdContract.View {

    /**
     * The click handlers index this list by adapter position, so it must hold rows in the order
     * the adapter shows them; it is null until initView runs.
     */
    var mGdList: ArrayList<GdEntity>? = null
    private var mGdAdapter: GdySonAdapter? = null

    /**
     * Page numbers start at 1. onResume and refresh reset the page to 1, and load-more increments
     * it. A successful page-1 result clears the list before adding rows.
     */
    private var page: Int = 1
    private var size: Int = 20

    /**
     * Sent as the status filter to requestGdList and passed to the adapter; 5 applies only when
     * neither getInstance nor the arguments supply a value.
     */
    private var statu: Int = 5
    private var factoryId: Int? = null

    /**
     * This is a member function, so callers use a throwaway instance, as in
     * GDYSonFragment().getInstance(6). The value goes into the arguments as well as the field, so
     * it survives when the system recreates the fragment from its arguments.
     */
    fun  getInstance(statu:Int): GDYSonFragment {
        val fragment = GDYSonFragment()
        fragment.statu = statu
        fragment.arguments = Bundle().apply { putInt("statu", statu) }
        return fragment
    }

    override fun getContentView(): Int {
        return R.layout.fragment_gd_son
    }

    override fun createPresenter(): IHGdPresenter {

        return IHGdPresenter()
    }

    override fun initView(rootView: View?) {
        // If there are no arguments or no "statu" key, the current field value is kept.
        statu = arguments?.getInt("statu", statu) ?: statu
        requireView().findViewById<RecyclerView>(R.id.mGdSonRecycle).layoutManager = LinearLayoutManager(mContext)
        mGdList = ArrayList()
        // initListener dereferences mGdAdapter with !!, so it relies on this assignment having run
        // first.
        mGdAdapter = GdySonAdapter(mGdList!!)
        mGdAdapter!!.setStatu(statu)
        requireView().findViewById<RecyclerView>(R.id.mGdSonRecycle).adapter = mGdAdapter
    }

    override fun initData() {
        super.initData()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first page on every resume, including returns from the detail, finish
        // and update screens.
        page = 1
        loadData()
    }

    private fun loadData() {
        mPresenter.requestGdList(page, size, statu)
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.mGdSonSmart).setOnRefreshListener(object: OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.mGdSonSmart).setOnLoadMoreListener(object:OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request. The result is then appended, because
                // onResoneGdList clears the list only on page 1.
                page++
                loadData()
            }
        })

        mGdAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val mCurrent = mGdList!![position]
                val intent = Intent(mContext, MyGgDetailActivity::class.java)
                intent.putExtra("isGdy", true)
                intent.putExtra("orderId", mCurrent.orderId)
                startActivity(intent)
            }
        })

        mGdAdapter!!.addChildClickViewIds(R.id.mCEditBtn, R.id.mCGdFinishBtn, R.id.mCGdServiceBtn)
        mGdAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The numbers are stored in fields because the sheet callbacks in openGdCs and
                // openChatTel run after this handler has returned and can no longer see mCurrent.
                val mCurrent = mGdList!![position]
                mlMobile = mCurrent.mlMobile
                yrMobile = mCurrent.yrMobile
                when(view.id) {
                    R.id.mCEditBtn-> {
                        openGdCs()
                    }
                    R.id.mCGdFinishBtn -> {
                        // Only the positive button opens the finish screen; the negative listener
                        // does nothing.
                        IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("是否完成订单")
                            .setNegativeButton("取消", object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                }
                            })
                            .setPositiveButton("确认", object : View.OnClickListener{
                                override fun onClick(v: View?) {
                                    val intent = Intent(mContext, GdServiceFinishActivity::class.java)
                                    intent.putExtra("orderId", mCurrent.orderId)
                                    startActivity(intent)
                                }

                            }).show()
                    }
                    R.id.mCGdServiceBtn -> {
                        val intent = Intent(mContext, GdUpdateActivity::class.java)
                        intent.putExtra("orderId", mCurrent.orderId)
                        startActivity(intent)
                    }
                }
            }
        })
    }

    var mlMobile:String? = null
    var yrMobile: String? = null

    /**
     * Load-more is switched off first, so a failure, null data or an empty page all end paging.
     * After a failure the rows are left unchanged, even on page 1, but the adapter refresh and
     * both finish calls still run. For example, if page 2 returns 20 rows, the list grows from 20
     * to 40 rows.
     */
    override fun onResoneGdList(isSuccess: Boolean, data: ApiResponse<GdyLEntity>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.mGdSonSmart).setEnableLoadMore(false)
        if (isSuccess) {
            if (page == 1) {
                mGdList!!.clear()
            }
            if (data != null && data.data != null && data.data.rows != null && data.data.rows.size > 0) {
                mGdList!!.addAll(data.data.rows)
                // Only a full page of size rows re-enables load-more. For example, 20 rows leave it
                // on and 7 rows end paging.
                if (data.data.rows.size == size) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.mGdSonSmart).setEnableLoadMore(true)
                }
            }
        }

        // The same list instance is passed back in, and notifyDataSetChanged then redraws all
        // rows.
        mGdAdapter!!.setNewData(mGdList)
        mGdAdapter!!.notifyDataSetChanged()
        // Both finish calls run whichever gesture started the request, so the indicator stops in
        // every outcome.
        requireView().findViewById<SmartRefreshLayout>(R.id.mGdSonSmart).finishLoadMore()
        requireView().findViewById<SmartRefreshLayout>(R.id.mGdSonSmart).finishRefresh()
    }

    /**
     * Position 0 of the MyDataUtils.getGdyList() sheet uses mlMobile under the "联系面料商" title;
     * every other position uses yrMobile.
     */
    fun openGdCs() {
        IosSheetDialog(mContext)
            .setDialogTitle("提示")
            .setDialogCancelable(true)
            .setNegativeButton("取消", object : View.OnClickListener{
                override fun onClick(v: View?) {
                }
            })
            .setSheetList(MyDataUtils.getGdyList(), object : OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {

                    if (position == 0) {
                        openChatTel("联系面料商", mlMobile)
                    } else {
                        openChatTel("联系印染厂", yrMobile)
                    }
                }
            }).show()
    }

    /**
     * Position 0 sends ACTION_DIAL with a tel: URI, which opens the dialer with the number filled
     * in but does not place the call. Any other position opens ChatActivity with the number as
     * "userId".
     */
    private fun openChatTel(title: String, mobile: String?) {
        IosSheetDialog(mContext)
            .setDialogTitle(title)
            .setDialogCancelable(true)
            .setNegativeButton("取消", object : View.OnClickListener{
                override fun onClick(v: View?) {
                }
            })
            .setSheetList(MyDataUtils.getChatList(), object : OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {

                    if (position == 0) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:${mobile}")
                        intent.data = data
                        startActivity(intent)
                    } else {
                        val intent = Intent(mContext, ChatActivity::class.java)
                        // Int? has no matching putExtra overload, so the cast selects the
                        // Serializable one; a null value is put as null.
                        intent.putExtra("factoryId", factoryId as Serializable?)
                        intent.putExtra("userId", mobile)
                        startActivity(intent)
                    }
                }
            }).show()
    }
}
