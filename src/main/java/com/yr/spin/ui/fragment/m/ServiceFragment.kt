/*
 * Shows a list of title and content pairs fetched once, when the view is created, and offers a
 * button that opens GdActivity. The presenter's reply arrives in onResponseService, which copies
 * each row into a CommonEntity and swaps the new list into the adapter.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.gd.GdActivity
import com.yr.spin.ui.adapter.GDServiceAdapter
import com.yr.spin.ui.mvp.contract.IServiceContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.ServiceFollowEntity
import com.yr.spin.ui.mvp.presenter.IServicePresenter

class ServiceFragment : BaseMvpJkxClientFragment<IServiceContract.View, IServicePresenter>(), IServiceContract.View {

    override fun createPresenter(): IServicePresenter {
        return IServicePresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_service
    }

    private var mList:ArrayList<CommonEntity>?=null
    private var mAdapter:GDServiceAdapter?=null

    override fun initView(rootView: View?) {
        requireView().findViewById<RecyclerView>(R.id.mServiceRecyclerView).layoutManager = LinearLayoutManager(mContext)

        // The adapter is created before any data exists; mList is still null at this point, and
        // content arrives later through setNewData.
        mAdapter = GDServiceAdapter(mList)
        requireView().findViewById<RecyclerView>(R.id.mServiceRecyclerView).adapter = mAdapter

        // The only request for this list is sent when the view is created; nothing on this screen
        // refreshes it afterwards.
        mPresenter.requestServiceTxt()
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.mServiceBuySubmit).setOnClickListener {
            startActivity(Intent(mContext, GdActivity::class.java))
        }
    }

    override fun onResponseService(isSuccess: Boolean, result: ApiResponse<ServiceFollowEntity>?) {
        if(isSuccess){
            // The list is rebuilt only for a successful, non-empty reply. A failure, a null body
            // or zero rows leaves whatever is already shown unchanged.
            if(result !=null && result.data !=null && result.data.rows !=null && result.data.rows.size>0){
                val rows = result.data.rows
                mList = ArrayList()
                for (bean in rows){
                    // Only the title and content of each row are copied across.
                    val entity = CommonEntity()
                    entity.title = bean.title
                    entity.content = bean.content
                    mList!!.add(entity)
                }
                mAdapter!!.setNewData(mList)
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
