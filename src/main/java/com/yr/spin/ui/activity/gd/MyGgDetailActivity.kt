/*
 * Shows the detail screen for one order and redraws it each time the presenter returns the order's
 * details. The order id and the isGdy flag come from the Intent. onResume picks one of two detail
 * requests from the flag, and onGDInfo passes any successful result to initDataInfo, which fills
 * texts and star rows and decides which action views are visible. Cancel and price confirmation go
 * through a confirm dialog to the presenter, and their callbacks request the details again on
 * success so the screen shows the new status. initDataInfo stores phone numbers, ids, the template
 * path, price and order number in fields, and the click handlers read them when clicked, so before
 * the first load they still hold null, zero or empty defaults.
 */
package com.yr.spin.ui.activity.gd

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.PayActivity
import com.yr.spin.ui.adapter.ImgVideoAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.mvp.contract.IGdDontract
import com.yr.spin.ui.mvp.model.GdDMEntity
import com.yr.spin.ui.mvp.presenter.IGdDPresenter
import com.yr.spin.utils.update.AppUpdateUtils
import kotlinx.android.synthetic.main.activity_my_gg_detail.*

class MyGgDetailActivity :BaseMvpJkxClientActivity<IGdDontract.View,IGdDPresenter>(),IGdDontract.View {
    // Read from the "orderId" extra in initData; it is 0 when the extra is missing. Every
    // presenter request and every started screen uses this value.
    private var orderId=0
    // Chooses which presenter detail request runs, here and after cancel or confirm. It also
    // switches initDataInfo to a separate layout variant at its end.
    private var isGdy=false
    // Set from gdDEntity.follow. The dial and chat entries in openChatTel() use it, and the chat
    // entry sends it as "userId".
    private var mobile: String?=null
    private var factoryId: Int?=null
    // Set only in isGdy mode from mlFactory and yrFactory, and used by openGdCs for its two
    // contact entries.
    private var mlMobile: String? = null
    private var yrMobile: String? = null
    // A relative path. The download handler joins it to UserPreference.HOST_IMAGE, and
    // initDataInfo uses it as fallback label text.
    private var downXls: String? = null
    // Passed to PayActivity with orderNum; both hold their defaults (null and "") until
    // initDataInfo has run.
    private var price: Double? = null
    private var orderNum: String = ""
    // Only sets up the view and listeners; the detail request itself is sent in onResume, which
    // runs after onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_gg_detail)
        initView()
        initData()
        initListener()

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    // Reads the extras before any listener can fire or onResume can send a request that needs
    // orderId.
    private fun initData() {
        orderId=intent.getIntExtra("orderId",0)
        isGdy=intent.getBooleanExtra("isGdy",false)
    }

    // Sends the request again on every resume, so returning from a screen started here (comment,
    // finish, pay, upload, status) reloads the order and its current status.
    override fun onResume() {
        super.onResume()
        if(isGdy){
            mPresenter.requsetGDYInfo(orderId)
        }else{
            mPresenter.requsetGdInfo(orderId)
        }
    }

    private fun initView() {

    }

    // Each handler reads the fields when it is clicked, so it uses whatever the latest
    // initDataInfo stored.
    private fun initListener() {
        mGgClose.setOnClickListener {
            finish()
        }
        mGdTelGDY.setOnClickListener {
            openChatTel()
        }
        mGdMyDf.setOnClickListener {
            startActivity(Intent(this,CommentActivity::class.java).putExtra("orderId",orderId))
        }
        mGdDownWTS.setOnClickListener {
            //下载问题单

        }
        mGdFinish.setOnClickListener {
            //完成
            startActivity(Intent(this,GdServiceFinishActivity::class.java).putExtra("orderId",orderId))
        }
        mGgOrderStatuLl.setOnClickListener {
            startActivity(Intent(this,GdStatusActivity::class.java).putExtra("orderId",orderId))
        }
        // Only the positive button sends the cancel request; the negative button just closes the
        // dialog. The result arrives in onGDCancel.
        mGdCancel.setOnClickListener {
            //取消
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage("是否取消订单")
                .setNegativeButton("取消"){

                }.setPositiveButton("确认"){
                    mPresenter.requestGdCancel(orderId)
                }.show()
        }
        // Same confirm pattern as cancel; the result arrives in onGDSurePrice.
        mGdSure.setOnClickListener {
            //确认
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage("是否确认价格")
                .setNegativeButton("取消"){

                }.setPositiveButton("确认"){
                    mPresenter.requestGdSure(orderId)
                }.show()
        }
        mGdPay.setOnClickListener {
            //支付

            startActivity(Intent(this,PayActivity::class.java).putExtra("price",price).putExtra("orderNum",orderNum))
        }
        mGdUpdateStatu.setOnClickListener {
            //上传状态
            startActivity(Intent(this,GdUpdateActivity::class.java).putExtra("orderId",orderId))
        }
        // StringUtils.isEmpty is true for both null and "", so an order with no template URL only
        // gets the toast.
        mOrderXls.setOnClickListener {
            //下载订单模板
            if(!StringUtils.isEmpty(downXls)){
                // The download starts only in onGranted. If either permission is refused, nothing
                // happens.
                PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        .callback(object :PermissionUtils.FullCallback{
                            override fun onGranted(permissionsGranted: MutableList<String>) {
                                // Builds the full address by plain concatenation, for example
                                // HOST_IMAGE followed by a path such as "files/a.xls".
                                AppUpdateUtils.newInstance().downLoadFileX(getBaseActivity(),true, UserPreference.HOST_IMAGE+downXls)
                            }

                            override fun onDenied(permissionsDeniedForever: MutableList<String>,permissionsDenied: MutableList<String>) {
                                            }

                        }).request()
            }else{
                ToastUtils.showShort("订单需求为空，不可下载")
            }

        }
        // Opens a second choice sheet with two contacts, which in turn opens the dial/chat sheet.
        mGdTel.setOnClickListener {
            openGdCs()
        }
    }

    // A failed or empty response is ignored, so the screen keeps whatever the last successful load
    // showed.
    override fun onGDInfo(isSuccess: Boolean, data: ApiResponse<GdDMEntity>?) {
        if(isSuccess&&data!=null&&data.data!=null){
            initDataInfo(data.data)
        }
    }

    // Shows the server message whenever a response body exists, even on failure. On success it
    // reloads the details with the same request variant that onResume uses.
    override fun onGDCancel(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("取消失败，请重新取消")
        }
        if(isSuccess){
            if(isGdy) mPresenter.requsetGDYInfo(orderId) else mPresenter.requsetGdInfo(orderId)
        }
    }

    // Works like onGDCancel, but for the price confirmation.
    override fun onGDSurePrice(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("确认失败，请重新确认")
        }
        if(isSuccess){
            if(isGdy) mPresenter.requsetGDYInfo(orderId) else mPresenter.requsetGdInfo(orderId)
        }
    }

    // Runs in stages that override each other's visibility: status branch, follow-up entries,
    // order info, two score rows, and then the isGdy variant. Later stages win, so for example a
    // present sjFactoryScore hides the bottom bar even for status 7.
    private fun initDataInfo(gdDEntity: GdDMEntity) {
        // Visible by default on every load; only status 1 hides it again.
        mOrderLlSq.visibility=View.VISIBLE
        var statuStr=""
        var statuContent=""


        // Everything that depends on the status runs only when order is present. Otherwise the
        // title and tips keep their earlier text.
        if(gdDEntity.order!=null){
            orderNum=gdDEntity.order.orderNum
            price=gdDEntity.order.shouldMoney
            // These five buttons are hidden before the status branch, so a reload after a status
            // change does not leave an earlier status's button showing. Other views are not reset
            // here.
            mGdCancel.visibility=View.GONE
            mGdSure.visibility=View.GONE
            mGdPay.visibility=View.GONE
            mGdTelGDY.visibility=View.GONE
            mGdMyDf.visibility=View.GONE
            // Only statuses 1, 2, 3, 4, 6, 7 and 8 have a branch. Any other value leaves statuStr
            // and statuContent empty, so the title and tips are cleared.
            when(gdDEntity.order.status){
                1->{
                    //待审核
                    statuStr="待审核"
                    statuContent="请耐心等待，我们正在审核并报价"
                    mOrderLlSq.visibility=View.GONE
                    mGdCancel.visibility=View.VISIBLE
                    mOrderLlSq.visibility=View.GONE
                }
                // The customer can still cancel at this stage or accept the quote with mGdSure.
                2->{
                    //已报价
                    statuStr="已报价"
                    statuContent="平台已报价，请尽快确定"
                    mGdCancel.visibility=View.VISIBLE
                    mGdSure.visibility=View.VISIBLE
                }
                3->{
                    //待派单
                    statuStr="待派单"
                    statuContent="请耐心等待，我们正在分配跟单员"
                    mGdDownWTS.visibility=View.VISIBLE
                }
                4->{
                    //服务中
                    statuStr="服务中"
                    statuContent="跟单员正在跟进任务中，您可查看生产状态查看"
                    mGdDownWTS.visibility=View.VISIBLE
                    mGdTelGDY.visibility=View.VISIBLE
                    mGgOrderStatuLl.visibility=View.VISIBLE
                }
                // The tip embeds shouldMoney as Kotlin prints a Double, for example 120.0 gives
                // "...服务费 ¥120.0".
                6->{

                    statuStr="待支付"
                    statuContent="订单已服务完成，请尽快支付服务费 ¥${gdDEntity.order.shouldMoney}"
                    mGdDownWTS.visibility=View.VISIBLE
                    mGdPay.visibility=View.VISIBLE
                    mGgOrderStatuLl.visibility=View.VISIBLE
                    // Chooses between the data panel and the no-data panel; the block after the
                    // when makes the same choice again for every status.
                    if(gdDEntity.orderFollowDynamics!=null&&gdDEntity.orderFollowDynamics.size>0){
                        mGdStatuData.visibility=View.VISIBLE
                    }else{
                        mGdStatuNoData.visibility=View.VISIBLE
                    }
                    mTTAX.visibility=View.VISIBLE
                }
                7->{
                    //已完成
                    statuStr="已完成"
                    statuContent="订单已服务完成，感谢您的支持"
                    mGdDownWTS.visibility=View.VISIBLE
                    mGgOrderStatuLl.visibility=View.VISIBLE

                    mGdMyDf.visibility=View.VISIBLE
                    if(gdDEntity.orderFollowDynamics!=null&&gdDEntity.orderFollowDynamics.size>0){
                        mGdStatuData.visibility=View.VISIBLE
                    }else{
                        mGdStatuNoData.visibility=View.VISIBLE
                    }
                    mTTAX.visibility=View.VISIBLE
                    plun.visibility=View.VISIBLE
                    // Each score row is built only when its score object is present. The rows are
                    // rebuilt again below whatever the status is.
                    if(gdDEntity.yhFactoryScore!=null||gdDEntity.yhFactoryScore!=null){
                        plun.visibility=View.VISIBLE
                        if(gdDEntity.yhFactoryScore!=null){
                            dfSJ.visibility=View.VISIBLE
                            mMyDfLy.text=gdDEntity.yhFactoryScore.content
                            // Clearing first means a reload, or the second build below, replaces
                            // the row instead of adding five more icons.
                            mMyDfLl.removeAllViews()
                            // Always five 14dp icons with an 8dp right margin. Icon i is filled
                            // when i is at most the score, so a score of 3 fills icons 1 to 3 and
                            // leaves 4 and 5 empty. A score of 0 or less leaves all empty, and 5
                            // or more fills all.
                            for(i in 1..5){
                                val childView=ImageView(this)
                                val params:LinearLayout.LayoutParams=LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                                params.setMargins(0,0,SizeUtils.dp2px(8f),0)
                                childView.layoutParams=params
                                if(i<=gdDEntity.yhFactoryScore.score){
                                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                                }else{
                                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                                }
                                mMyDfLl.addView(childView)
                            }
                        }
                        if(gdDEntity.sjFactoryScore!=null){
                            dfmY.visibility=View.VISIBLE
                            mGdyDfLy.text=gdDEntity.sjFactoryScore.content
                            mGdyDfLl.removeAllViews()
                            for(i in 1..5){
                                val childView=ImageView(this)
                                val params:LinearLayout.LayoutParams=LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                                params.setMargins(0,0,SizeUtils.dp2px(8f),0)
                                childView.layoutParams=params
                                if(i<=gdDEntity.sjFactoryScore.score){
                                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                                }else{
                                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                                }
                                mGdyDfLl.addView(childView)
                            }
                        }
                    }
                }
                8->{
                    //已取消
                    statuStr="已取消"
                    statuContent="您已取消订单"
                    // Cancelled orders get no bottom action bar.
                    ggBtm.visibility=View.GONE
                }
            }
            // Set after the when, so every status, including one with no branch, writes the title
            // and tips.
            mGTitle.text=statuStr
            mGTips.text=statuContent

        }
        // Hidden unless there is at least one follow-up entry, so the upload date never shows
        // stale text.
        mGdTime.visibility=View.GONE
        if(gdDEntity.orderFollowDynamics!=null&&gdDEntity.orderFollowDynamics.size>0){
            mGdStatuData.visibility=View.VISIBLE
            // Shows only the last element of orderFollowDynamics, with its title, description,
            // images and createTime.
            val bean=gdDEntity.orderFollowDynamics.get(gdDEntity.orderFollowDynamics.size-1)
            mNewStatuTx.text=bean.title
            mNewStatuContent.text=bean.description
            // A new adapter and horizontal layout manager are made on every load, replacing the
            // earlier ones.
            var imgAdaopter= ImgVideoAdapter(R.layout.adapter_img_video2,bean.images)
            val layoutManager = LinearLayoutManager(this)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mGdRecycleView.layoutManager = layoutManager
            mGdRecycleView.adapter = imgAdaopter

            mGdTime.visibility=View.VISIBLE
            mGaStatuUpTime.text = "上传日期：" + bean.createTime
        }else{
            mGdStatuNoData.visibility=View.VISIBLE
        }
        // Without follow, mobile and factoryId keep their previous values, which may still be
        // null.
        if(gdDEntity.follow!=null){
            mobile=gdDEntity.follow.mobile
            factoryId=gdDEntity.follow.id
        }

        if(gdDEntity.orderFollowInfo!=null){
            // Plain string concatenation, for example sysOfferPrice 50 gives "￥50".
            yrPrice.text="￥"+gdDEntity.orderFollowInfo.sysOfferPrice
            servicePrice.text="￥"+gdDEntity.orderFollowInfo.sysServicePrice
            mCpNum.text=""+gdDEntity.orderFollowInfo.productAmount
            mRsOnlyPrice.text=""+gdDEntity.orderFollowInfo.followOfferPrice+"元"
            // For example chargeProportion 5 shows as "5%".
            mGdprices.text=""+gdDEntity.orderFollowInfo.chargeProportion+"%"
            // Factory details are shown only when the factory object exists and isYrcFactoryId
            // equals 1. In every other case the name shows the platform-selection text.
            if(gdDEntity.factory!=null&&gdDEntity.orderFollowInfo.isYrcFactoryId==1){
                mFactoryType.text="印染厂"
                mGdFName.text=gdDEntity.factory.factoryName
                Glide.with(this)
                        .load(UserPreference.HOST_IMAGE+gdDEntity.factory.headImage)
                        .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                        .into(mGdFImg)
            }else{
                mGdFImg.visibility=View.VISIBLE
                mGdFName.text="由平台帮选并跟单"
            }

            // Stored even when empty; the download click checks for emptiness before using it.
            downXls=gdDEntity.orderFollowInfo.orderTemplateUrl;
            try{
                val strings=gdDEntity.orderFollowInfo.orderTemplateUrl;

                if(!StringUtils.isEmpty(strings))
                {
                    // Shows only the last path segment as the label, for example
                    // "files/x/order.xls" becomes "order.xls". If that throws, the catch shows the
                    // whole stored path.
                    val split=strings.split("/")
                    if(split.isNotEmpty()){
                        mOrderXls.text=split.get(split.size-1)
                    }
                }
            }catch (e:Exception){
                e.printStackTrace()
                mOrderXls.text=downXls
            }
            // ORs the underline bit into the existing flags so that other paint flags stay set.
            mOrderXls.paint.flags = mOrderXls.paint.flags or Paint.UNDERLINE_TEXT_FLAG//下划线
            mAddress.text=gdDEntity.orderFollowInfo.fabricPosition
            mTime.text=gdDEntity.orderFollowInfo.accomplishTime
            mGgYq.text=gdDEntity.orderFollowInfo.processRequire
            ggtel.text=gdDEntity.orderFollowInfo.factoryContactName+"   "+gdDEntity.orderFollowInfo.factoryContactMobile

        }
        // Default follow-up text, replaced in the isGdy variant.
        mgdstattx.text="跟单员正在跟进中"
        // Runs whatever the status is, so the status 7 branch may already have built this row.
        // removeAllViews keeps it at five icons.
        if(gdDEntity.yhFactoryScore!=null){
            dfSJ.visibility=View.VISIBLE
            mMyDfLl.removeAllViews()
            mMyDfLy.text=gdDEntity.yhFactoryScore.content
            for(i in 1..5){
                val childView=ImageView(this)
                val params:LinearLayout.LayoutParams=LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                params.setMargins(0,0,SizeUtils.dp2px(8f),0)
                childView.layoutParams=params
                if(i<=gdDEntity.yhFactoryScore.score){
                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                }else{
                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                }
                mMyDfLl.addView(childView)
            }
        }
        // Whenever the other score exists, the bottom bar and the comment button are hidden, which
        // overrides any status branch above.
        if(gdDEntity.sjFactoryScore!=null){
            ggBtm.visibility=View.GONE
            mGdMyDf.visibility=View.GONE

            dfmY.visibility=View.VISIBLE
            mGdyDfLl.removeAllViews()
            for(i in 1..5){
                val childView=ImageView(this)
                val params:LinearLayout.LayoutParams=LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                params.setMargins(0,0,SizeUtils.dp2px(8f),0)
                childView.layoutParams=params
                if(i<=gdDEntity.sjFactoryScore.score){
                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                }else{
                    childView.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                }
                mGdyDfLl.addView(childView)
            }
            mGdyDfLy.text=gdDEntity.sjFactoryScore.content
        }
        //跟单员信息
        if(isGdy){
            mGgOrderStatuLl.visibility=View.VISIBLE
            jjPriceStyle.visibility=View.GONE
            mlxr.visibility=View.GONE
            mGdyServiceMsg.visibility=View.VISIBLE
            mgdstattx.text="请尽快上传服务状态"
            mUpNumLl.visibility=View.VISIBLE

            mGdMyDf.visibility=View.GONE
            mGdSure.visibility=View.GONE
            mGdCancel.visibility=View.GONE
            mGdPay.visibility=View.GONE
            mGdSCStatu.visibility=View.GONE
            mGdTelGDY.visibility=View.GONE
            mGdDownWTS.visibility=View.GONE
            if(gdDEntity.mlFactory!=null){
                val mlFactory=gdDEntity.mlFactory
                Glide.with(this)
                        .load(UserPreference.HOST_IMAGE+mlFactory.headImage)
                        .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                        .into(mlImg)
                mlFacName.text=mlFactory.factoryName
                mlFacAdd.text=mlFactory.factoryAllAddress
                mlFacTel.text=mlFactory.mobile
                mlMobile=mlFactory.mobile
            }
            if(gdDEntity.yrFactory!=null){
                val yrFactory=gdDEntity.yrFactory
                Glide.with(this)
                        .load(UserPreference.HOST_IMAGE+yrFactory.headImage)
                        .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                        .into(yrImg)
                yrFacName.text=yrFactory.factoryName
                yrFacAdd.text=yrFactory.factoryAllAddress
                yrFacTel.text=yrFactory.mobile
                yrMobile=yrFactory.mobile
            }

            // Because of the safe call, a null order or any status other than 4 takes the finished
            // branch. The day count is embedded as is, for example days 3 gives "已跟单3天，请尽快上传最新状态".
            if(gdDEntity.order?.status==4){
                mGTitle.text="服务中"
                mGdTel.visibility=View.VISIBLE
                mGdFinish.visibility=View.VISIBLE//完成
                mGdUpdateStatu.visibility=View.VISIBLE//上传状态
                mGTips.text="已跟单${gdDEntity.days}天，请尽快上传最新状态"

            }else{
                mGTitle.text="服务完成"
                mGTips.text="总跟单${gdDEntity.days}天"
                ggBtm.visibility=View.GONE
                plun.visibility=View.VISIBLE
            }

        }
        // Runs last, so mGdDownWTS ends hidden after every load whatever the branches above set.
        mGdDownWTS.visibility=View.GONE
    }


    // Uses the list from MyDataUtils.getChatList(). Position 0 opens the dialer with mobile
    // already filled in (ACTION_DIAL needs no call permission), and any other position opens
    // ChatActivity with factoryId and mobile.
    private fun openChatTel() {
        IosSheetDialog(this)
            .setDialogTitle("联系跟单员")
            .setDialogCancelable(true)
            .setNegativeButton("取消") {
            }
            .setSheetList(MyDataUtils.getChatList()) { adapter, view, position ->
                when(position){
                    0->{
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:$mobile")
                        intent.data = data
                        startActivity(intent)

                    }
                    else->{
                        startActivity(Intent(this,ChatActivity::class.java)
                                .putExtra("factoryId",factoryId)
                                .putExtra("userId",mobile))

                    }
                }
            }
            .show()
    }

    // Position 0 of MyDataUtils.getGdyList() opens the contact sheet with mlMobile, and any other
    // position uses yrMobile; both numbers are set only in isGdy mode.
    private fun openGdCs() {
        IosSheetDialog(this)
            .setDialogTitle("提示")
            .setDialogCancelable(true)
            .setNegativeButton("取消") {
            }
            .setSheetList(MyDataUtils.getGdyList()) { adapter, view, position ->
                when(position){
                    0->{
                        openChatTel("联系面料商",mlMobile)
                    }
                    else->{
                        openChatTel("联系印染厂",yrMobile)
                    }
                }
            }
            .show()
    }
    // Like the first openChatTel(), but the title and number are passed in. The chat entry still
    // sends the factoryId field taken from follow, together with the given number as "userId".
    private fun openChatTel(title:String,mobile:String?) {
        IosSheetDialog(this)
            .setDialogTitle(title)
            .setDialogCancelable(true)
            .setNegativeButton("取消") {
            }
            .setSheetList(MyDataUtils.getChatList()) { adapter, view, position ->
                when(position){
                    0->{
                        val intent = Intent(Intent.ACTION_DIAL)
                        val data = Uri.parse("tel:$mobile")
                        intent.data = data
                        startActivity(intent)

                    }
                    else->{
                        startActivity(Intent(this,ChatActivity::class.java)
                                .putExtra("factoryId",factoryId)
                                .putExtra("userId",mobile))

                    }
                }
            }
            .show()
    }

    // Returns a new IGdDPresenter on each call.
    override fun createPresenter(): IGdDPresenter {
        return IGdDPresenter()
    }
}
