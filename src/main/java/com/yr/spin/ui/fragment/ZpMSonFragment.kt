/*
 * Shows a paged list of ZpListEntity records for one statu and type, loaded through IZpPresenter,
 * with pull-to-refresh and load-more on mZpMSonSmart. initData builds mList and the adapter over
 * it and starts the first load. initListener ties refresh and load-more to the page counter, and
 * ties row taps to the detail and edit screens. After a confirm dialog, the up, down and delete
 * actions go to the presenter. Each matching callback then removes the pending entry from the
 * shared mList on success. onZplist replaces or appends rows depending on page, and turns
 * load-more on only when a full page came back.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.zp.PublishZpActivity
import com.yr.spin.ui.activity.zp.ZpDetailActivity
import com.yr.spin.ui.adapter.MyZpAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IZpContract
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.mvp.presenter.IZpPresenter
import kotlinx.android.synthetic.main.fragment_zp_m_son.*

class ZpMSonFragment : BaseMvpJkxClientFragment<IZpContract.View, IZpPresenter>(), IZpContract.View {
    // The adapter is built over this same list instance, so the callbacks change it in place and
    // then notify the adapter.
    internal var mList: ArrayList<ZpLEntity.ZpListEntity>? = null
    private var mAdapter: MyZpAdapter? = null
    // One-based page number: refresh sets it to 1, load-more increments it, and a failed load-more
    // rolls it back.
    private var page = 1
    // Rows asked for per request, and also the count a response must reach for load-more to stay
    // on.
    private var size = 20
    // Sent with every list request and passed to the adapter through setStatus.
    private var statu = 1
    private var type = 1
    // The success callbacks match rows against this entry's id.
    private var mPendingZp: ZpLEntity.ZpListEntity? = null
    override fun getContentView(): Int {
        return R.layout.fragment_zp_m_son
    }

    // Called on an existing instance, it returns a new fragment with statu stored both in the
    // field and in arguments, so initData can read it back from arguments.
    fun getInstance(statu: Int): ZpMSonFragment {
        val fragment = ZpMSonFragment()
        fragment.statu = statu
        fragment.arguments = Bundle().apply { putInt("statu", statu) }
        return fragment
    }

    override fun initView(rootView: View) {

    }

    override fun initData() {
        super.initData()
        // Falls back to the current field value when arguments is null or has no "statu" key.
        statu = arguments?.getInt("statu", statu) ?: statu
        mList = ArrayList()
        mAdapter = MyZpAdapter(mList)
        mZpMSonRecycle.layoutManager = LinearLayoutManager(mContext)
        mZpMSonRecycle.adapter = mAdapter
        // The first request uses page 1 with statu and type as set above.
        loadData()
    }

    override fun initListener() {
        super.initListener()
        mZpMSonSmart.setOnRefreshListener { refreshLayout ->
            page = 1
            loadData()
        }
        mZpMSonSmart.setOnLoadMoreListener { refreshLayout ->
            page++
            loadData()
        }
        // Relies on mAdapter having been set in initData.
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val entity = mList!![i]
            val intent = Intent(mContext,ZpDetailActivity::class.java)
            intent.putExtra("zpx",false)
            intent.putExtra("zp",entity)
            startActivity(intent)
        }
        // Only child views registered here reach the child-click listener below.
        mAdapter!!.addChildClickViewIds(R.id.mZpDel,R.id.mZpEt,R.id.mZpUp,R.id.mZpDown,R.id.mZpSeacn)
        mAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            val entityBean = mList!![i]
            // The confirmed entry is kept in mPendingZp for the onZpDel, onZpUp and onZpDown
            // callbacks.
            when(view.id){
                R.id.mZpUp->{//上架
                    IosPopupPhoneDialog(mContext).setTitle("提示")
                            .setMessage("是否上架此条招聘")
                            .setNegativeButton("取消",object : View.OnClickListener{
                                override fun onClick(v: View?) {

                                }
                            })
                            .setPositiveButton("确定",object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mPendingZp = entityBean
                                    mPresenter.requestZpUp(entityBean.id,1)
                                }
                            })
                            .show()
                }
                R.id.mZpDown->{//下线
                    IosPopupPhoneDialog(mContext).setTitle("提示")
                            .setMessage("是否下架此条招聘")
                            .setNegativeButton("取消",object : View.OnClickListener{
                                override fun onClick(v: View?) {

                                }
                            })
                            .setPositiveButton("确定",object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mPendingZp = entityBean
                                    mPresenter.requestZpDown(entityBean.id,2)
                                }
                            })
                            .show()
                }
                R.id.mZpEt->{//编辑
                    val intent = Intent(mContext,PublishZpActivity::class.java)
                    // Editing passes id 0 and isAdd false along with the tapped entity.
                    intent.putExtra("id",0)
                    intent.putExtra("zp",entityBean)
                    intent.putExtra("isAdd",false)
                    startActivity(intent)
                }
                R.id.mZpDel->{//删除
                    IosPopupPhoneDialog(mContext).setTitle("提示")
                            .setMessage("是否删除此条招聘")
                            .setNegativeButton("取消",object : View.OnClickListener{
                                override fun onClick(v: View?) {

                                }
                            })
                            .setPositiveButton("确定",object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    mPendingZp = entityBean
                                    mPresenter.requestZpDel(entityBean.id)
                                }
                            })
                            .show()
                }
                R.id.mZpSeacn->{//查看原因
                    // No confirm dialog here; the result is shown in onZpCause.
                    mPresenter.requestZpCause(entityBean.id)
                }
            }
        }
    }

    private fun loadData() {
        mPresenter.requestZpList(page,size,statu,type)
    }

    override fun onZplist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {
        // Success needs the flag, a non-null response and a non-null data body.
        if (isSuccess&&data!=null&&data.data!=null){
            if (page==1){
                mList!!.clear()
            }
            mList!!.addAll(data.data!!.rows)
            // Load-more is turned off and then on again only for a full page: with size 20, 20
            // rows keep it on, while 7 rows leave it off.
            mZpMSonSmart.setEnableLoadMore(false)
            if (data.data!!.rows.size==size)
                mZpMSonSmart.setEnableLoadMore(true)
        } else if (page>1) {
            page--
        }
        // Both finish calls run on every path, so neither indicator is left spinning after success
        // or failure.
        mZpMSonSmart.finishRefresh()
        mZpMSonSmart.finishLoadMore()
        mAdapter!!.setStatus(statu)
        // mList is passed back as the new data, so the adapter keeps the same instance that the
        // callbacks change.
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun createPresenter(): IZpPresenter {
       return  IZpPresenter()
    }

    // The server message is shown whenever a response exists, even on failure; the local fallback
    // text is used only when data is null.
    override fun onZpDel(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("删除失败，请重新删除")
        }
        if (isSuccess){
            // Removes every row with the pending id from the local list without asking for a
            // reload; a null mPendingZp matches only rows whose id is null.
            mList!!.removeAll { it.id == mPendingZp?.id }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onZpUp(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("上架失败，请重新操作")
        }
        if (isSuccess){
            // A successful up action also removes the row from this list.
            mList!!.removeAll { it.id == mPendingZp?.id }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onZpDown(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("下线失败，请重新操作")
        }
        if (isSuccess){
            // A successful down action removes the row the same way.
            mList!!.removeAll { it.id == mPendingZp?.id }
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onZpCause(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess){
            // On success data is unwrapped with !!, so a null response would throw here.
            IosPopupPhoneDialog(mContext).setTitle("禁用原因").setMessage(data!!.data)
                    .setPositiveButton("确定", View.OnClickListener {  }).show()
        }else{
            // Uses the server message when present, otherwise a generic failure text.
            ToastUtils.showShort(data?.msg ?: "操作失败")
        }
    }
}
