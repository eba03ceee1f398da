/*
 * Lists the rows returned by the presenter for one statu value in a pull-to-refresh list. Each row
 * can open details, progress, payment or review, start a call or chat, or send a cancel or
 * price-confirm request. Paging state (page, size, statu) feeds loadData, and onGDList merges each
 * result into mList, which the adapter displays. A child click first records the row's position,
 * contact phone and follow id, and the contact sheet and the payment and confirmation handlers
 * read those later. initData must run before initListener and before any EventBus delivery, since
 * both use mList and mAdapter without null checks.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.PayActivity
import com.yr.spin.ui.activity.gd.CommentActivity
import com.yr.spin.ui.activity.gd.GdStatusActivity
import com.yr.spin.ui.activity.gd.MyGgDetailActivity
import com.yr.spin.ui.adapter.MyGdAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.event.WechatPayEvent
import com.yr.spin.ui.mvp.contract.IGdMContract
import com.yr.spin.ui.mvp.model.GdDEntity
import com.yr.spin.ui.mvp.model.GdEntity
import com.yr.spin.ui.mvp.presenter.IGdMPresenter
import kotlinx.android.synthetic.main.fragment_gd_son.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GdMSonFragment : BaseMvpJkxClientFragment<IGdMContract.View, IGdMPresenter>(), IGdMContract.View {
    /**
     * Created in initData and handed to the adapter; every add, clear and remove in this class
     * changes this list in place and then notifies the adapter.
     */
    private var mList: ArrayList<GdEntity>? = null
    private var mAdapter: MyGdAdapter? = null
    /**
     * factoryId and mobile are copied from the last child-clicked row and read later by
     * openChatTel: mobile is both the dial number and the chat userId, and factoryId is the chat
     * target.
     */
    private var factoryId: Int? = null

    private var mobile: String? = null

    /**
     * List filter sent with every list request; it stays 2 unless getInstance or the arguments set
     * another value.
     */
    private var statu = 2

    /**
     * Called on an existing instance but builds and returns a new fragment. The value goes into
     * the arguments as well as the field, because a recreated fragment gets only its arguments
     * back and its field starts again at 2.
     */
    fun getInstance(statu: Int): GdMSonFragment {
        var fragment = GdMSonFragment()
        fragment.statu = statu
        fragment.arguments = Bundle().apply { putInt("statu", statu) }
        return fragment
    }

    override fun initView(rootView: View) {

    }

    override fun initData() {
        super.initData()
        // The arguments win over the field; with no arguments or no key, the field keeps its
        // value.
        statu = arguments?.getInt("statu", statu) ?: statu
        mList = ArrayList()
        mAdapter = MyGdAdapter(mList!!)
        mGdSonRecycle.layoutManager = LinearLayoutManager(mContext)
        mGdSonRecycle.adapter = mAdapter
        // The first request uses page 1 and size 20.
        loadData()
        // Registered only after mList and mAdapter exist, because EventBus delivers a pending
        // sticky WechatPayEvent at registration, and its handler uses both.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When the event reports payStyle true, removes the row at mPoisition, the last tapped
     * position; a false event changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onWechatPay(paystyle: WechatPayEvent) {
        if (paystyle.payStyle) {
            mList!!.removeAt(mPoisition)
            mAdapter!!.notifyDataSetChanged()
        }
    }
    private var page = 1
    private var size = 20
    /**
     * Index of the row last tapped, by item or child click. Payment removes the row at this
     * index.
     */
    private var mPoisition = 0
    /**
     * Row whose cancellation or price was last confirmed; removed when that request succeeds.
     */
    private var mConfirmedItem: GdEntity? = null
    override fun initListener() {
        super.initListener()
        mGdSonSmart.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts at page 1, which makes onGDList clear the list before adding.
                page = 1
                loadData()
            }
        })
        mGdSonSmart.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request, and onGDList steps it back if the request
                // fails: if page 3 fails, page returns to 2 and the next load-more asks for 3
                // again.
                page += 1
                loadData()
            }
        })
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            mPoisition = position
            var gdEntity = mList!![position]
            startActivity(Intent(mContext, MyGgDetailActivity::class.java).putExtra("isGdy", false).putExtra("orderId", gdEntity.orderId))
        }
        // Only these ids reach the child listener below.
        mAdapter!!.addChildClickViewIds(R.id.mGdChat, R.id.mGdCall, R.id.mGdLook, R.id.mGdPay, R.id.mGdCance, R.id.mGdTrue, R.id.mGdDf)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            mPoisition = position
            var gdEntityx = mList!![position]
            // Captured on every child click, not only on the call button, so openChatTel always
            // sees the row just tapped.
            mobile = gdEntityx.followMobile
            factoryId = gdEntityx.followId

            when (view.id) {
                R.id.mGdCall -> {
                    openChatTel()
                }
                R.id.mGdChat -> {
                }
                R.id.mGdLook -> {
                    startActivity(Intent(mContext, GdStatusActivity::class.java).putExtra("orderId", gdEntityx!!.orderId))
                }
                R.id.mGdPay -> {
                    var intent = Intent(mContext, PayActivity::class.java)
                    intent.putExtra("price", gdEntityx.shouldMoney)
                    intent.putExtra("orderNum", gdEntityx!!.orderNum)
                    startActivity(intent)
                }
                R.id.mGdCance -> {
                    IosPopupPhoneDialog(mContext).setTitle("提示").setMessage(
                            "是否取消订单")
                            .setNegativeButton("取消") { }
                            .setPositiveButton("确认") {
                                // Stored only when the dialog is confirmed; onGDCancel removes
                                // this object by equality rather than by position.
                                mConfirmedItem = gdEntityx
                                mPresenter.requestGdCancel(gdEntityx.orderId)
                            }.show()
                }
                R.id.mGdTrue -> {
                    IosPopupPhoneDialog(mContext).setTitle("提示").setMessage(
                            "是否确认价格")
                            .setNegativeButton("取消") { }
                            .setPositiveButton("确认") {
                                mConfirmedItem = gdEntityx
                                // Same pattern as cancellation; onGDSurePrice removes the stored
                                // row on success.
                                mPresenter.requestGdSure(gdEntityx.orderId)
                            }.show()
                }
                R.id.mGdDf -> {
                    startActivity(Intent(mContext, CommentActivity::class.java).putExtra("orderId", gdEntityx.orderId))
                }
                else
                -> {

                }
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_gd_son
    }

    override fun createPresenter(): IGdMPresenter {
        return IGdMPresenter()
    }

    /**
     * Offers to dial or chat with the follow contact of the last child-clicked row. Sheet position
     * 0 dials mobile; any other position opens chat with factoryId, and with mobile as the userId.
     */
    private fun openChatTel() {
        IosSheetDialog(mContext).setDialogTitle("联系跟单员")
                .setDialogCancelable(true)
                .setNegativeButton("取消") {

                }
                .setSheetList(MyDataUtils.getChatList(), OnItemClickListener { adapter, view, position ->
                    if (position == 0) {
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:$mobile")
                        intent.data = data
                        startActivity(intent)
                    } else {
                        val intent = Intent(mContext, ChatActivity::class.java)
                        intent.putExtra("factoryId", factoryId)
                        intent.putExtra("userId", mobile)
                        startActivity(intent)
                    }
                }).show()
    }

    /**
     * Sends the current page, size and statu; the result comes back through onGDList.
     */
    private fun loadData() {
        mPresenter.requestGdList(page, size, statu)
    }

    override fun onGDList(isSuccess: Boolean, data: ApiResponse<GdDEntity>?) {
        if (page == 1) {
            // Cleared for page 1 whatever the outcome, so a refresh replaces the rows instead of
            // appending to them.
            mList!!.clear()
        }
        if (isSuccess && data != null && data.data != null) {
            mList!!.addAll(data!!.data!!.rows)
            // Load-more stays on only when this page came back full. A shorter page turns it off,
            // and a failed request leaves it as it was.
            mGdSonSmart.setEnableLoadMore(false)
            // With size 20, a page of 20 rows keeps load-more on, while a page of 13 rows turns it
            // off.
            if (data!!.data!!.rows.size >= size)
                mGdSonSmart.setEnableLoadMore(true)
        } else if (page > 1) {
            page -= 1
        }
        // Both finishers run on every result, so the spinner of whichever gesture started the
        // request stops.
        mGdSonSmart.finishRefresh()
        mGdSonSmart.finishLoadMore()
        // Passes back the same list the adapter was built with, then forces a full redraw.
        mAdapter!!.setNewData(mList!!)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * On success the row held in mConfirmedItem is removed. The server message is shown when
     * there is a response, otherwise a fixed retry message.
     */
    override fun onGDCancel(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            mConfirmedItem?.let { mList!!.remove(it) }
            mAdapter!!.notifyDataSetChanged()
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("取消失败，请重新取消")
        }
    }

    /**
     * Same handling as cancellation: remove the confirmed row on success, then show the server
     * message or a fallback.
     */
    override fun onGDSurePrice(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            mConfirmedItem?.let { mList!!.remove(it) }
            mAdapter!!.notifyDataSetChanged()
        }
        if(data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("确认失败，请重新确认")
        }
    }
}
