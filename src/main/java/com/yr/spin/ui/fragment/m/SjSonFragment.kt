/*
 * Shows a paged list of SjEntity rows for one statu value and lets the user act on each row.
 * getInstance stores statu in the arguments, and initData reads it back. Every resume,
 * pull-to-refresh and load-more sends a request for the current page, and onResoneSjList merges
 * the reply into mSjList, which the adapter displays. Row taps and child buttons open other
 * screens, a dial sheet or a confirmation. mobile1/mobile2 and mPoisition are fields that carry
 * values from a click to the later dialog or reply.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.wl.SJSDActivity
import com.yr.spin.ui.activity.wl.WlDetailActivity
import com.yr.spin.ui.activity.wl.WlScoreActivity
import com.yr.spin.ui.adapter.SjSonAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.mvp.contract.IHSjContract
import com.yr.spin.ui.mvp.model.SjDEntity
import com.yr.spin.ui.mvp.model.SjEntity
import com.yr.spin.ui.mvp.presenter.IHSjPresenter
import kotlinx.android.synthetic.main.fragment_sj_son.*

class SjSonFragment : BaseMvpJkxClientFragment<IHSjContract.View, IHSjPresenter>(), IHSjContract.View {
    // Sets statu both on the field and in the arguments Bundle; the Bundle copy is what initData
    // reads, and Android restores arguments when it recreates a fragment, whereas plain fields are
    // lost.
    fun getInstance(statu: Int): SjSonFragment {
        val fr = SjSonFragment()
        fr.statu = statu
        fr.arguments = Bundle().apply { putInt("statu", statu) }
        return fr
    }

    override fun createPresenter(): IHSjPresenter {
        return IHSjPresenter()
    }

    private var mSjAdapter: SjSonAdapter? = null
    private var page = 1
    private var size = 20
    private var statu = 1

    // mSjList must exist before any reply or click arrives, since every later use of it is forced
    // with !!.
    override fun initView(rootView: View) {
        mSjSonRecycle.layoutManager = LinearLayoutManager(mContext)
        mSjList = ArrayList()
        mSjAdapter = SjSonAdapter(mSjList!!)
        mSjSonRecycle.adapter = mSjAdapter
    }

    override fun initData() {
        super.initData()
        // A value from the arguments wins; with no arguments the current statu is kept.
        statu = arguments?.getInt("statu", statu) ?: statu
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen restarts from the first page, so the list reflects changes
        // made in the screens opened from it.
        page = 1
        loadData()
    }

    private fun loadData() {
        mPresenter.requestSjList(page, size, statu)
    }

    override fun initListener() {
        super.initListener()

        mSjSonSmart.setOnRefreshListener {
            page = 1
            loadData()
        }
        mSjSonSmart.setOnLoadMoreListener {
            page += 1
            loadData()
        }
        mSjAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = mSjList!![position]
            val intent = Intent(mContext, WlDetailActivity::class.java)
            intent.putExtra("isSjUser", false)
            intent.putExtra("id", item.id)
            startActivity(intent)
        }
        // Child clicks are reported only for the view ids registered here, matching the four
        // branches below.
        mSjAdapter!!.addChildClickViewIds(R.id.mSjchat, R.id.mSjJd, R.id.mSjDd, R.id.mSjSocre)
        mSjAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val item = mSjList!![position]
            // Both numbers are saved to fields before branching because openChatTel reads them
            // from there, not from parameters.
            mobile1 = item.contactMobile
            mobile2 = item.consigneeMobile
            when (view.id) {
                R.id.mSjchat -> openChatTel()
                R.id.mSjJd -> {
                    IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("是否确定接单")
                            .setNegativeButton("取消") { }.setPositiveButton("确认") {
                                // The position is recorded only when the user confirms, so
                                // onResoneSjJD knows which row to remove.
                                mPoisition = position
                                mPresenter.requestSjJD(item.id)
                            }.show()
                }
                R.id.mSjDd -> {
                    val intent2 = Intent(mContext, SJSDActivity::class.java)
                    intent2.putExtra("id", item.id)
                    startActivity(intent2)
                }
                R.id.mSjSocre -> {
                    val intent = Intent(mContext, WlScoreActivity::class.java)
                    intent.putExtra("id", item.id)
                    intent.putExtra("isxxx", true)
                    intent.putExtra("imgpath", item.factoryHeadImage)
                    intent.putExtra("name", item.factoryName)
                    startActivity(intent)
                }
            }
        }
    }

    private var mSjList: ArrayList<SjEntity>? = null
    override fun onResoneSjList(isSuccess: Boolean, data: ApiResponse<SjDEntity>?) {
        // Load-more starts disabled and is re-enabled only when a full page arrives: with size 20,
        // a reply of 20 rows allows another page, while 13 rows marks the end.
        mSjSonSmart.setEnableLoadMore(false)

        if (isSuccess) {
            // Page 1 replaces the list; later pages append to it. A failed reply leaves the list
            // as it was.
            if (page == 1) {
                mSjList!!.clear()
            }
            if (data?.data != null) {
                mSjList!!.addAll(data.data.rows)
                if (data.data.rows.size == size) {
                    mSjSonSmart.setEnableLoadMore(true)
                }
            }

        }
        // The adapter is refreshed and both spinners are stopped whatever the outcome, so a failed
        // request never leaves the refresh or load-more indicator running.
        mSjAdapter!!.setNewData(mSjList)
        mSjAdapter!!.notifyDataSetChanged()
        mSjSonSmart.finishLoadMore()
        mSjSonSmart.finishRefresh()

    }

    var mPoisition = 0
    override fun onResoneSjJD(isSuccess: Boolean, data: ApiResponse<String>?) {
        // The server's msg is shown whenever a response object exists, even on failure; the fixed
        // text appears only when data is null.
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("接单失败，请重新操作")
        }
        if (isSuccess) {
            // mPoisition is the row whose order was confirmed, so this removal assumes the list has
            // not been reloaded since.
            mSjList!!.removeAt(mPoisition)
            mSjAdapter!!.notifyDataSetChanged()
        }
    }

    var mobile1: String? = null
    var mobile2: String? = null
    // Sheet position 0 dials mobile1 (the row's contactMobile); any other position dials mobile2
    // (consigneeMobile). ACTION_DIAL opens the dialer with the number filled in but does not place
    // the call.
    fun openChatTel() {
        val dialog = IosSheetDialog(mContext)
        dialog.setDialogTitle("联系他").setDialogCancelable(true)
                .setNegativeButton("取消") {}
                .setSheetList(MyDataUtils.getChatList2()) { adapter, view, position ->
                    if (position == 0) {
                        val intent1 = Intent(Intent.ACTION_DIAL) //action代表要去干什么的意思
                        val data1 = Uri.parse("tel:" + mobile1)
                        intent1.data = data1
                        startActivity(intent1)
                    } else {
                        val intent1 = Intent(Intent.ACTION_DIAL) //action代表要去干什么的意思
                        val data1 =
                                Uri.parse("tel:" + mobile2)
                        intent1.data = data1
                        startActivity(intent1)
                    }
                }.show()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_sj_son
    }
}
