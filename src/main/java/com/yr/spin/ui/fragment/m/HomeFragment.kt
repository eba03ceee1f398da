/*
 * Drives the home screen as the view side of IHomeContract, with IHomePresenter doing the
 * requests. initView attaches a HomeAdapter over the list from HomeDataUtils.getHomeList(null),
 * before any server data exists. Location name and code are shared through USpUtils. initData and
 * pull-to-refresh read the stored code and call requestHomeData, and a location result overwrites
 * the code and requests again. Each home response rebuilds the list and always ends the refresh
 * spinner. A chat response opens ChatActivity with a target chosen from the response or from a
 * fallback mobile.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.hyphenate.easeui.model.ChatHeadEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.home.ModifylocationActivity
import com.yr.spin.ui.activity.home.PublishActivity
import com.yr.spin.ui.activity.my.SettlementActivity
import com.yr.spin.ui.adapter.home.HomeAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.event.HomeEvent
import com.yr.spin.ui.mvp.contract.IHomeContract
import com.yr.spin.ui.mvp.model.GpsEntity
import com.yr.spin.ui.mvp.model.HEntity
import com.yr.spin.ui.mvp.model.HomeEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.IHomePresenter
import com.yr.spin.utils.USpUtils
import java.io.Serializable

class HomeFragment : BaseMvpJkxClientFragment<IHomeContract.View,IHomePresenter>(),IHomeContract.View {

    /**
     * Rebuilt from each successful home response and handed to the adapter through setNewData.
     */
    private var mHomeList: ArrayList<HomeEntity>? = null

    private var mHomeAdapter: HomeAdapter? = null

    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {

    }

    override fun createPresenter(): IHomePresenter = IHomePresenter()


    override fun initView(rootView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
        }
        // Passing null builds the list before any server data has arrived. The adapter also gets
        // mPresenter so its rows can call the presenter.
        mHomeList = HomeDataUtils.getHomeList(null)
        mHomeAdapter = HomeAdapter(mHomeList)
        mHomeAdapter!!.setHomePresenter(mPresenter)
        requireView().findViewById<RecyclerView>(R.id.mHomeRecycleView).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.mHomeRecycleView).adapter = mHomeAdapter

    }

    /**
     * Repeats the two steps of initData, reading the stored location again, so a location saved
     * elsewhere in USpUtils is shown and used for the request.
     */
    fun onHomeRefush(message: HomeEvent) {
        requireView().findViewById<TextView>(R.id.mHLMapLoc).text = USpUtils.getInstance().loctionName
        mPresenter.requestHomeData(USpUtils.getInstance().loctionCode)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    override fun initData() {
        super.initData()
        requireView().findViewById<TextView>(R.id.mHLMapLoc).text =
            USpUtils.getInstance().loctionName
        mPresenter.requestHomeData(USpUtils.getInstance().loctionCode)

        // The dialog appears only when stored user info exists and its status equals "NOT_AUTH". A
        // null user info skips it. The positive button opens SettlementActivity, and the negative
        // listener does nothing itself.
        if (USpUtils.getInstance().userInfo != null &&
            "NOT_AUTH" == USpUtils.getInstance().userInfo!!.status) {
            IosPopupPhoneDialog(mContext)
                .setTitle(
                    "您还未完成厂商入驻"
                )
                .setMessage(
                    "请尽快入驻，才能使用更多功能"
                )
                .setNegativeButton("稍后再说",object : View.OnClickListener{
                    override fun onClick(v: View?) {
                    }
                })
                .setPositiveButton("我要入驻",object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        startActivity(Intent(mContext, SettlementActivity::class.java))
                    }
                }).show()
        }

    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<LinearLayout>(R.id.mHLLocLl).setOnClickListener {
            startActivity(
                Intent(mContext, ModifylocationActivity::class.java)
            )
        }
        requireView().findViewById<ImageView>(R.id.mHLAdd).setOnClickListener {
            startActivity(
                Intent(mContext, PublishActivity::class.java)
            )
        }
        // Load-more is off, so this list only supports pull-to-refresh. The refresh re-requests
        // with whatever code is stored at that moment, and the spinner is stopped in
        // onResponseHomeData.
        requireView().findViewById<SmartRefreshLayout>(R.id.mHomeSmartRefush).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.mHomeSmartRefush).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.requestHomeData(USpUtils.getInstance().loctionCode
                )
            }
        })

        //隐藏加号
        if (HomeDataUtils.isNeedHide()){
            requireView().findViewById<ImageView>(R.id.mHLAdd).visibility=View.GONE
        }
    }

    override fun onResponseHomeData(isSuccess: Boolean, data: ApiResponse<HEntity>?) {
        // On failure or a null response the previous list stays on screen. finishRefresh below
        // still runs in every case, so the refresh indicator does not stay spinning.
        if (isSuccess && data != null) {
            mHomeList = HomeDataUtils.getHomeList(data.data)
            mHomeAdapter!!.setNewData(mHomeList)
            mHomeAdapter!!.notifyDataSetChanged()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.mHomeSmartRefush).finishRefresh()

    }

    override fun onResonseLoction(isSuccess: Boolean, data: ApiResponse<GpsEntity>?) {
        LogUtils.e("onResonseLoction",Gson().toJson(data))
        // The location is stored only when the payload is present. The id is saved as a string
        // because requestHomeData takes loctionCode. The label is updated and the feed fetched
        // again, so a location result leads on to onResponseHomeData.
        if (isSuccess && data != null && data.data!=null){
            USpUtils.getInstance().loctionName=data.data.name
            USpUtils.getInstance().loctionCode=data.data.id.toString()
            requireView().findViewById<TextView>(R.id.mHLMapLoc).text = USpUtils.getInstance().loctionName
            mPresenter.requestHomeData(USpUtils.getInstance().loctionCode)
        }

    }

    /**
     * Picks whom to chat with. On success it uses imMobile from the response, or shows a toast and
     * stops if that is empty. On failure it falls back to the mobile argument. For example, with
     * isSuccess false and mobile "A", ChatActivity receives userId "A". The factory id is passed
     * as a nullable Serializable extra, so a null factory is allowed.
     */
    override fun onResoneVipTel(
        isSuccess: Boolean,
        mobile: String?,
        factory: Int?,
        data: ApiResponse<ChatHeadEntity>?
    ) {
        if (isSuccess){
            // When isSuccess is true, data must be non-null, because the !! throws otherwise.
            if (StringUtils.isEmpty(data!!.data.imMobile)){
                ToastUtils.showShort("对方账号为空，暂不可聊天")
            }else {
                //跳转聊天界面
                val intent = Intent(mContext, ChatActivity::class.java)
                intent.putExtra("factoryId", factory as Serializable?)
                intent.putExtra("userId", data.data.imMobile)
                startActivity(intent)
            }
        }else{
            //跳转聊天界面
            val intent = Intent(mContext, ChatActivity::class.java)
            intent.putExtra("factoryId", factory as Serializable?)
            intent.putExtra("userId", mobile)
            startActivity(intent)
        }


    }

    override fun getContentView(): Int = R.layout.fragment_home

}
