/*
 * Shows one status-filtered list of the user's products in a pull-to-refresh, paged RecyclerView,
 * and lets each row be opened, edited, deleted or have its status changed through the mProUp and
 * mProDown buttons. initData builds the adapter and requests the first page. The refresh and
 * load-more listeners change page and call loadData, and onMyPro rebuilds mList and stops the
 * refresh layout. Row buttons ask for confirmation, store the tapped position in mPoisition and
 * send a request; onMyproUpDown and onMyproUpDel then drop that row locally instead of reloading.
 */
package com.yr.spin.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.home.ProductDesActivity
import com.yr.spin.ui.activity.home.QzDetailActivity
import com.yr.spin.ui.activity.my.ProAddActivity
import com.yr.spin.ui.adapter.MyProAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IMyProContract
import com.yr.spin.ui.mvp.model.ProEnEntity
import com.yr.spin.ui.mvp.presenter.IMyProPresenter
import kotlinx.android.synthetic.main.fragment_pro_m_son.*

//商品管理
class ProMSonFragment: BaseMvpJkxClientFragment<IMyProContract.View, IMyProPresenter>(),IMyProContract.View {
    // 1-based page number sent to requestPro; refresh resets it to 1, and onMyPro uses page 1 to
    // decide whether to clear mList.
    private var page = 1
    // Page size sent with each request, and also the threshold in onMyPro: a page with at least
    // this many rows keeps load-more enabled.
    private var size = 20
    // Status filter passed to requestPro; it defaults to 2 and is replaced by the "statu" argument
    // in initData.
    private var statu = 2
    private var mAdapter: MyProAdapter? = null
    // Rows gathered across all loaded pages; the adapter is given this same list, so its indexes
    // are the positions the click listeners receive.
    internal var mList: ArrayList<ProEnEntity.RowsBean>? = null
    internal var mPoisition: Int = 0
    override fun getContentView(): Int {
        return R.layout.fragment_pro_m_son
    }

    override fun initView(rootView: View) {

    }
    // Creates a new fragment rather than configuring this one; the status also goes into the
    // arguments Bundle because arguments survive fragment recreation, and initData reads it back
    // from there.
    fun getInstance(statu:Int):ProMSonFragment{
        val eFragment = ProMSonFragment()
        eFragment.statu = statu
        eFragment.arguments = Bundle().apply { putInt("statu", statu) }
        return eFragment
    }

    override fun initData() {
        super.initData()
        // Falls back to the field value when there are no arguments or no "statu" key.
        statu = arguments?.getInt("statu", statu) ?: statu
        mList = ArrayList()
        mAdapter = MyProAdapter()
        mProMSonRecycle.layoutManager = LinearLayoutManager(mContext)
        mProMSonRecycle.adapter = mAdapter
        // The first request uses page 1 and the status just read, so the argument must be applied
        // before this call.
        loadData()
    }

    // mAdapter is dereferenced with !! here, so initData must already have created it.
    override fun initListener() {
        super.initListener()
        mAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = mList!![position]
                val intent = Intent(mContext, QzDetailActivity::class.java)
                intent.putExtra("id",bean.id)
                startActivity(intent)
            }
        })
        mProMSonSmart.setOnRefreshListener (object :OnRefreshListener{
            override fun onRefresh(refresh: RefreshLayout) {
                // Restarting at page 1 makes onMyPro clear mList before adding the new rows.
                page = 1
                loadData()
            }
        })
        mProMSonSmart.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refresh: RefreshLayout) {
                // Advanced before the request; if the request fails, onMyPro steps it back so the
                // next load-more asks for the same page again.
                page += 1
                loadData()
            }
        })
        mAdapter!!.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = mList!![position]
                val intent = Intent(mContext, ProductDesActivity::class.java)
                intent.putExtra("id",bean.id)
                startActivity(intent)
            }

        })
        mAdapter!!.addChildClickViewIds(R.id.mProDel,R.id.mProEt,R.id.mProUp,R.id.mProDown,R.id.mProSeacn)
        mAdapter!!.setOnItemChildClickListener(object :OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // onMyproUpDown and onMyproUpDel remove the row at mPoisition. It is set only when
                // such a request is confirmed.
                val entityBean = mList!![position]
                when (view.id){
                    //删除
                    R.id.mProDel ->{
                        IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("是否删除此条产品")
                            .setNegativeButton("取消", View.OnClickListener { v -> }).setPositiveButton("确定",View.OnClickListener { v ->
                                mPoisition = position
                                mPresenter.requestProDel(entityBean.id)
                            }).show()


                    }
                    R.id.mProDown -> {
                        IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("是否下架此条产品")
                            .setNegativeButton("取消", View.OnClickListener { v -> }).setPositiveButton("确定",View.OnClickListener { v ->
                                mPoisition = position
                                // mProDown sends 3 and mProUp sends 2 as the new status; in both
                                // cases the row is removed from this list on success.
                                mPresenter.requestProUpdDown(entityBean.id,3)
                            }).show()

                    }
                    //编辑
                    R.id.mProEt -> {
                        // Opens ProAddActivity with the row id and isadd set to false; this list
                        // is not reloaded afterwards.
                        val intent = Intent(mContext, ProAddActivity::class.java)
                        intent.putExtra("id", entityBean.id)
                        intent.putExtra("isadd",false)
                        startActivity(intent)
                    }
                    R.id.mProUp -> {
                        IosPopupPhoneDialog(mContext).setTitle("提示").setMessage("是否上架此条产品")
                            .setNegativeButton("取消",View.OnClickListener{v->}).setPositiveButton("确定",View.OnClickListener{v->
                                mPoisition = position
                                mPresenter.requestProUpdDown(entityBean.id,2)
                            }).show()


                    }

                }
            }

        })
    }
    private fun loadData(){
        mPresenter.requestPro(page,size,statu)
    }

    /*
    商品管理
     */
    override fun onMyPro(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?) {
        if (isSuccess){
            // With size 20, a first page of 20 rows replaces mList and keeps load-more on, while a
            // second page of 7 rows is appended and turns it off.
            if (page == 1){
                mList!!.clear()
            }
            data?.let { mList!!.addAll(it.data.rows) }
            // Load-more is switched off after each successful load and turned back on only when
            // the page came back full.
            mProMSonSmart.setEnableLoadMore(false)
            if (data!!.data.rows.size >= size){
                mProMSonSmart.setEnableLoadMore(true)
            }
        } else if (page > 1) {
            // A failed second page takes page from 2 back to 1.
            page--
        }
        // Both are finished whatever the outcome, so the indicator stops whether a refresh or a
        // load-more started this request.
        mProMSonSmart.finishRefresh()
        mProMSonSmart.finishLoadMore()
        // Hands the adapter the same mList, so its positions line up with mList indexes.
        mAdapter!!.setNewData(mList)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onMyproUpDown(isSuccess: Boolean, data: ApiResponse<String>?) {
        // Shows the server message whenever a response arrived, and otherwise a fixed fallback
        // text; the toast appears on failure too.
        data?.let { ToastUtils.showShort(it.msg) }?:ToastUtils.showShort("操作失败，请重新操作")
        if (isSuccess) {
            // Removes the row locally at the confirmed position without requesting the page again.
            mList!!.removeAt(mPoisition)
            mAdapter!!.notifyDataSetChanged()

        }
    }

    // Handled the same way as onMyproUpDown; only the fallback text differs.
    override fun onMyproUpDel(isSuccess: Boolean, data: ApiResponse<String>?) {
        data?.let { ToastUtils.showShort(it.msg) }?:ToastUtils.showShort("删除失败，请重新删除")
        if (isSuccess) {
            mList!!.removeAt(mPoisition)
            mAdapter!!.notifyDataSetChanged()

        }
    }

    // Supplies the presenter for the base class's presenter type parameter.
    override fun createPresenter(): IMyProPresenter {
        return IMyProPresenter()
    }
}
