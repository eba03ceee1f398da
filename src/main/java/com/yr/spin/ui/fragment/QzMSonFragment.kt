/*
 * Shows one paged list of QzEntity rows for a single statu value and lets each row be edited,
 * deleted, moved up or down, or queried. Refresh and load-more change page and call loadData, and
 * onMyQzList then fills mList and hands it to the adapter. Row buttons open confirmation dialogs
 * that call the presenter. The matching callbacks remove the row at mPoisition on success, so
 * mPoisition must be set before each such request.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.home.PublishQzActivity
import com.yr.spin.ui.activity.home.QzDetailActivity
import com.yr.spin.ui.adapter.MyQzAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IMyQzContract
import com.yr.spin.ui.mvp.model.QzDEntity
import com.yr.spin.ui.mvp.model.QzEntity
import com.yr.spin.ui.mvp.presenter.IMyQzPresenter
import kotlinx.android.synthetic.main.fragment_qz_m_son.*

class QzMSonFragment: BaseMvpJkxClientFragment<IMyQzContract.View, IMyQzPresenter>(), IMyQzContract.View {

    // Backing list for the adapter, created in initData; click handlers index it by adapter
    // position, which stays valid because onMyQzList passes this same list to the adapter.
    var mList: ArrayList<QzEntity>? = null
    private var mAdapter: MyQzAdapter? = null

    // Sent as the third argument of requestQz to pick which list this fragment shows; stays 1
    // unless set through getInstance or arguments.
    private var statu: Int = 1

    // Builds a new fragment and stores statu both in the field and in arguments, so initData can
    // restore it if the fragment is recreated and the field falls back to 1.
    fun getInstance(statu_p: Int):QzMSonFragment{
        val fragment = QzMSonFragment()
        fragment.statu = statu_p
        fragment.arguments = Bundle().apply { putInt("statu", statu_p) }
        return fragment
    }

    // One-based page index; size is both the requested page length and the full-page test in
    // onMyQzList.
    private var page: Int = 1
    private var size: Int = 20

    override fun getContentView(): Int {
        return R.layout.fragment_qz_m_son
    }

    override fun initData() {
        super.initData()
        // A value in arguments wins; with no arguments the field keeps its current value.
        statu = arguments?.getInt("statu", statu) ?: statu

        mList = java.util.ArrayList()
        mAdapter = MyQzAdapter()
        mQzMSonRecycle.layoutManager = LinearLayoutManager(mContext)
        mQzMSonRecycle.adapter = mAdapter

        // The first request runs only after the list and adapter exist, because onMyQzList writes
        // into both.
        loadData()
    }

    override fun initListener() {
        super.initListener()

        mQzMSonSmart.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting to page 1 makes onMyQzList clear the list instead of appending.
                page = 1
                loadData()
            }
        })
        mQzMSonSmart.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is raised before the request; if it fails, onMyQzList lowers it again,
                // so page 2 failing goes back to 1 and the next load-more asks for page 2 again.
                page++
                loadData()
            }
        })
        mAdapter!!.setOnItemClickListener(object : com.chad.library.adapter.base.listener.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val entity = mList!!.get(position)
                val intent = Intent(mContext, QzDetailActivity::class.java)
                intent.putExtra("id", entity.id)
                startActivity(intent)
            }
        })
        // Only these child ids reach the child click listener; a tap elsewhere on the row goes to
        // the item click handler.
        mAdapter!!.addChildClickViewIds(R.id.mQzDel, R.id.mQzEt, R.id.mQzUp, R.id.mQzDown, R.id.mQzSeacn)
        mAdapter!!.setOnItemChildClickListener(object : com.chad.library.adapter.base.listener.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The delete and up/down callbacks use mPoisition to know which row to remove. It is
                // set only when such a request is confirmed.
                val entityBean = mList!!.get(position)
                when (view.getId()) {
// 删除
                    R.id.mQzDel -> {
                        // The delete request is sent only from the positive button; the negative
                        // button just closes the dialog.
                        IosPopupPhoneDialog(mContext)
                            .setTitle("提示")
                            .setMessage("是否删除此条产品")
                            .setNegativeButton("取消", View.OnClickListener {  })
                            .setPositiveButton("确定", View.OnClickListener { mPoisition = (position); mPresenter!!.requestQzDel(entityBean.id) })
                            .show()
                    }
                    // Editing opens the publish screen with the row id and isadd set to false, and
                    // no dialog is shown first.
                    R.id.mQzEt -> {
                        val intent = Intent(mContext, PublishQzActivity::class.java)
                        intent.putExtra("id", entityBean!!.id)
                        intent.putExtra("isadd", false)
                        startActivity(intent)
                    }
                    // Sends 1 to requestQzUpdDown after confirmation.
                    R.id.mQzUp -> {
//                        1=上架，2=下架
                        IosPopupPhoneDialog(mContext)
                            .setTitle("提示")
                            .setMessage("是否上架此条圈子")
                            .setNegativeButton("取消", View.OnClickListener {  })
                            .setPositiveButton("确定", View.OnClickListener { mPoisition = (position); mPresenter!!.requestQzUpdDown(entityBean!!.id, 1) })
                            .show()
                    }
                    // Sends 2 to requestQzUpdDown after confirmation.
                    R.id.mQzDown -> {
                        IosPopupPhoneDialog(mContext)
                            .setTitle("提示")
                            .setMessage("是否下架此条圈子")
                            .setNegativeButton("取消", View.OnClickListener {  })
                            .setPositiveButton("确定", View.OnClickListener { mPoisition = (position); mPresenter!!.requestQzUpdDown(entityBean!!.id, 2) })
                            .show()
                    }
                    // Sent at once with no dialog and without setting mPoisition; onMyQzCan
                    // reports the result.
                    R.id.mQzSeacn -> {
                        mPresenter!!.requestQzCan(entityBean.id)
                    }
                }
            }
        })
    }

    override fun initView(rootView: View) {
    }

    private fun loadData() {
        mPresenter!!.requestQz(page, size, statu)
    }

    override fun onMyQzList(isSuccess: Boolean, data: ApiResponse<QzDEntity>?) {
        if(isSuccess && data != null && data.data != null){
            // A first-page result replaces the list, while later pages are appended.
            if(page == 1){
                mList!!.clear()
            }
            mList!!.addAll(data.data.rows)
            // Load-more stays on only when a full page of 20 rows came back. For example, 20 rows
            // means another page may exist, while 13 rows means this was the last page.
            mQzMSonSmart.setEnableLoadMore(false)
            if(data.data.rows.size == size){
                mQzMSonSmart.setEnableLoadMore(true)
            }
        }else if(page > 1){
            // A failed first page leaves page at 1, so it is never lowered below 1.
            page--
        }
        // Both finish calls run every time, so whichever refresh or load-more animation is active
        // stops, even on failure.
        mQzMSonSmart.finishRefresh()
        mQzMSonSmart.finishLoadMore()

        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()
    }

    // Shows the server message, or a fixed text when there is no response. On success it removes
    // the row locally instead of reloading the page.
    override fun onMyQzUpDown(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(data != null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("操作失败，请重新操作")
        }

        if(isSuccess){
            mList!!.removeAt(mPoisition)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    // Shared by onMyQzUpDown and onMyQzUpDel, which read it as the index to remove.
    var mPoisition = 0
    override fun onMyQzUpDel(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(data != null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("删除失败，请重新删除")
        }

        if(isSuccess){
            mList!!.removeAt(mPoisition)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onMyQzCan(isSuccess: Boolean, data: ApiResponse<String>?) {

        // Uses the response's data text when it is present and not empty, and a fixed success text
        // otherwise.
        val msg = if(data == null || StringUtils.isEmpty(data!!.data)){
            "操作成功"
        }else{
            data!!.data
        }

        // On success the text is shown in a dialog with a single button. On failure it falls back
        // to a toast.
        if(isSuccess){
            IosPopupPhoneDialog(mContext)
                .setTitle("禁用原因")
                .setMessage(msg)
                .setPositiveButton("确定", View.OnClickListener {  })
                .show()
        }else{
            if(data != null){
                ToastUtils.showShort(data.msg)
            }else{
                ToastUtils.showShort("操作失败")

            }
        }
    }

    // Supplies the presenter that loadData and the row actions call through mPresenter.
    override fun createPresenter(): IMyQzPresenter {
        return IMyQzPresenter()
    }

}
