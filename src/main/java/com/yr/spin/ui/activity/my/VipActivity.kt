/*
 * Shows VIP plans in a two-column grid, lets the user pick one, asks the presenter to create an
 * order for it and opens PayActivity with that order number and the plan's price. Plan prices are
 * fetched again on every onResume, so they refresh when the user comes back from payment. A sticky
 * PayEvent reporting success makes the presenter fetch user info again. That info is saved to
 * USpUtils and initData runs again to redraw the VIP header. initData has to run before
 * initListener, because the listener setup dereferences the adapter that initData creates.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.PayActivity
import com.yr.spin.ui.adapter.VipAdapter
import com.yr.spin.ui.event.PayEvent
import com.yr.spin.ui.mvp.contract.IVipContract
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.VipEntity
import com.yr.spin.ui.mvp.presenter.IVipPresenter
import com.yr.spin.utils.USpUtils

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_vip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VipActivity : BaseMvpJkxClientActivity<IVipContract.View,IVipPresenter>(), IVipContract.View{

    override fun createPresenter(): IVipPresenter = IVipPresenter()

    private var mVipList : ArrayList<VipEntity>?= null
    private var mVipAdapter : VipAdapter?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
        initView()
        initData()
        initListener()

        // Registering here means a sticky PayEvent already posted is delivered at once, after the
        // views and adapter exist.
        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPaySuccess(paystyle: PayEvent){
        if (paystyle.payStyle){  //支付成功
            mPresenter.requestUserinfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.requestVipPrice()
    }

    private fun initData(){
        // This guard lets initData be called again from onResponseUserInfo without rebuilding the
        // adapter, so later calls only refresh the VIP header.
        if (mVipAdapter == null) {
            mVipList = ArrayList()
            mVipRecycle.layoutManager = GridLayoutManager(this,2)
            mVipAdapter = VipAdapter(mVipList)
            mVipRecycle.adapter = mVipAdapter
        }

        // 初始化是否vip
        val uSpUtils = USpUtils.getInstance()
        val userInfo: UserInfoEntity? = uSpUtils.getUserInfo()

        // The non-VIP state is set first, so the header falls back to "获取特权" when user info is
        // null or isVip is anything but 1.
        isVip.visibility = View.GONE
        noVip.visibility = View.VISIBLE
        mVipSub.text = "获取特权"

        if (userInfo != null && userInfo.isVip == 1){
            isVip.visibility = View.VISIBLE
            noVip.visibility = View.GONE
            mVipSub.text = "续费"

            val options: RequestOptions = RequestOptions()
                .placeholder(R.drawable.picture_image_placeholder)
            Glide.with(this).load(UserPreference.HOST_IMAGE + userInfo.headImage).apply(options).into(mFHeadImage)
            mFName.text = userInfo.factoryName
            mFEndTime.text = userInfo.memberTime + " 到期"
        }
    }

    private fun initListener(){
        mVipClose.setOnClickListener { finish() }
        // Only the tapped entry is left checked: with three plans and position 1, the flags become
        // false, true, false. That entry is then kept as the selection for the submit button.
        mVipAdapter!!.setOnItemClickListener { adapter, view, position ->
            var index = 0
            for (i in mVipList!!){
                i.isCheck = false
                if (index == position){
                    i.isCheck = true
                }
                index++
            }
            mVipAdapter!!.notifyDataSetChanged()
            mVipCheck = mVipList!![position]
        }

        mVipSub.setOnClickListener {
            if (mVipCheck != null){
                // The order is created for the selected plan's id, and the result comes back in
                // onVipOrderNum.
                mPresenter.requestVipOrderNum(mVipCheck!!.id)
            }else{
                ToastUtils.showShort("请选择购买类型")
            }
        }
    }

    private fun initView(){

    }

    /**
     * 获取vip价格后返回
     */
    override fun onVipPrice(isSuccess: Boolean, data: ApiResponse<ArrayList<VipEntity>>?) {
        if (isSuccess){
            // The list reference is replaced rather than filled, so the item click handler indexes
            // into this new list.
            mVipList = data!!.data
            mVipAdapter!!.setNewData(mVipList)
            mVipAdapter!!.notifyDataSetChanged()
        }
    }

    private var mVipCheck: VipEntity? = null

    /**
     * 创建订单后返回数据
     */
    override fun onVipOrderNum(isSuccess: Boolean, data: ApiResponse<String>?) {
        // PayActivity opens only on success with a non-empty order number, and the price comes
        // from the currently selected plan.
        if (isSuccess && !StringUtils.isEmpty(data!!.data)){
            val i = Intent(this,PayActivity::class.java)
            i.putExtra("price",mVipCheck!!.money)
            i.putExtra("orderNum", data.data)
            startActivity(i)
        }else{
            ToastUtils.showShort("服务器连接失败，请重试")
        }
    }

    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if (isSuccess && data != null) {
            // Saving the info and marking the user logged in comes before initData, which reads
            // the user info back from USpUtils to redraw the header.
            USpUtils.getInstance().setUserInfo(data.data)
            USpUtils.getInstance().setLogin(true)
            initData()
        } else {
            if (data != null) ToastUtils.showShort(data.msg)
        }
    }
}
