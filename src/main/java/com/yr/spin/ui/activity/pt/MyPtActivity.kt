/*
 * Lists the user's own group-purchase entries with pull-to-refresh and page-by-page loading.
 * Tapping a row opens MyPtDetailActivity for that entry's pileId. The two row buttons either open
 * a WeChat share dialog or a bottom sheet of customer-service numbers. The phone list is fetched
 * once at start-up and held in mTelList. page is shared between the refresh and load-more
 * listeners and onPdMyList, which clears the list on page 1, appends rows, decides whether more
 * pages can load and steps page back when a request fails.
 */
package com.yr.spin.ui.activity.pt

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.PtMyAdapter
import com.yr.spin.ui.mvp.contract.IPdContract
import com.yr.spin.ui.mvp.model.PcmPileFindVo
import com.yr.spin.ui.mvp.model.PdDLEntity
import com.yr.spin.ui.mvp.model.PtDxEntity
import com.yr.spin.ui.mvp.model.PtMyEntity
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.presenter.IPdPresenter
import com.yr.spin.utils.share.WxShareUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_pd.*

class MyPtActivity : BaseMvpJkxClientActivity<IPdContract.View, IPdPresenter>(), IPdContract.View {

    override fun createPresenter(): IPdPresenter = IPdPresenter()

    private var mList: ArrayList<PtMyEntity>? = null
    private var mAdapter: PtMyAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pd)
        initData()
    }

    private var mTelList: ArrayList<TelEntity.TelxEntity>? = null

    private fun initData(){
        topbar.setTitle("采购拼团")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        pdRecycleView.layoutManager = LinearLayoutManager(this)
        mList = ArrayList()
        mAdapter = PtMyAdapter(mList)
        pdRecycleView.adapter = mAdapter
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val mDxEntity = mList!![position]
            val i = Intent(this,MyPtDetailActivity::class.java)
            i.putExtra("id", mDxEntity.pileId)
            startActivity(i)
        }
        // Only the two view ids registered here send their clicks to the child click listener
        // below.
        mAdapter!!.addChildClickViewIds(R.id.mPtYQ, R.id.mPtTel)
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            when(view.getId()){
                R.id.mPtYQ ->{
                    WxShareUtils.shareDialog(this)
                }
                R.id.mPtTel ->{
                    openTel()
                }
            }
        }

        // Loading more stays off until onPdMyList receives a full page.
        mPdSmart.setEnableLoadMore(false)
        mPdSmart.setOnRefreshListener {
            // Going back to page 1 makes onPdMyList clear the list before adding the fresh rows.
            page = 1
            loadData() }
        // page is raised before the request. If the request fails, onPdMyList lowers it again, so
        // a failed page 3 leaves page at 2 and the next pull asks for page 3 again.
        mPdSmart.setOnLoadMoreListener { page ++
            loadData() }
        loadData()

        // Until onResponseMobile fills this list, openTel only shows a toast. Up to 100 numbers
        // are requested, starting from page 1.
        mTelList = ArrayList()
        mPresenter.requestMobile(1, 100)

    }

    private fun openTel(){
        if(mTelList == null || mTelList!!.size <=0){
            ToastUtils.showShort("请后台配置客服电话")
            return
        }
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder.setGravityCenter(true)
            .setTitle("客服电话")
            .setAddCancelBtn(true)
            .setAllowDrag(true)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener(QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener { dialog, itemView, position, tag ->
                val e = mTelList!![position]
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL)
                val data: Uri = Uri.parse("tel:" + e.mobile)
                intent.data = data
                startActivity(intent)
            })
        // Items are added in mTelList order, so the sheet position used in the click listener maps
        // straight to the same entry.
        for (i in mTelList!!) {
            builder.addItem(resources.getDrawable(R.mipmap.icon_tel_p), i.name)
        }
        builder.build().show()
    }

    override fun onDestroy() {
        // Each row's countdown is disposed before the activity is torn down.
        mAdapter?.disposeCountDowns()
        super.onDestroy()
    }

    override fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?) {
        if (isSuccess && data != null){
            // The stored list is replaced only when the server reports at least one number;
            // otherwise it stays empty.
            if (data.data != null && data.data.total > 0){
                mTelList = data.data.rows
            }
        }
    }

    private var page = 1
    private var size = 20

    private fun loadData(){
        val vo = PcmPileFindVo()
        vo.type = 1
        vo.page = page
        vo.size = size
        mPresenter.requestPdMyList(vo)
    }

    override fun onPdList(isSuccess: Boolean, data: ApiResponse<PdDLEntity>?) {
    }

    override fun onPdMyList(isSuccess: Boolean, data: ApiResponse<PtDxEntity>?) {
        if (isSuccess && data != null){
            // Clearing happens only for page 1, so later pages append to what is already shown.
            if (page == 1) mList!!.clear()

            if (data.data != null && data.data.rows != null && data.data.rows.size >0){
                mList!!.addAll(data.data.rows)
            }

            // 如果每页20条数据，可上拉加载
            if (data.data != null && data.data.rows != null && data.data.rows.size == size){
                // Enabled on a full page; a shorter page turns it off.
                mPdSmart.setEnableLoadMore(true)
            } else {
                // With a size of 20, a reply of 20 rows turns loading more on, while 7 rows or
                // none turns it off.
                mPdSmart.setEnableLoadMore(false)
            }
        } else if (page > 1) page --
        mAdapter!!.setNewData(mList)
        // The adapter is refreshed and both indicators are finished after every reply, success or
        // failure. This way the spinner stops no matter which gesture started the request.
        mAdapter!!.notifyDataSetChanged()
        mPdSmart.finishLoadMore()
        mPdSmart.finishRefresh()
    }
}
