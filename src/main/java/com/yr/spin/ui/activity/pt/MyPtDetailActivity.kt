/*
 * Shows the detail screen for one of the user's group-buy entries. It reads an "id" extra and asks
 * the presenter for that entry's detail and for a list of customer-service phones, then fills the
 * views when the presenter calls back onPdDetail and onResponseMobile. The entry's status sets the
 * title, the tip text and which buttons show. Status 2 starts a once-per-second countdown whose
 * Disposable is kept in a field, so a later subscription or onDestroy cancels it. Tapping the
 * phone button lists the fetched phones in a bottom sheet, and picking one opens the dialer.
 */
package com.yr.spin.ui.activity.pt

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImageDAdapter
import com.yr.spin.ui.dialog.IosBottomDialog
import com.yr.spin.ui.mvp.contract.IPdMyDContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.PtDetailEntity
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.presenter.IPdMyDPresenter
import com.yr.spin.utils.share.WxShareUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_my_pt_detail.*
import java.util.concurrent.TimeUnit

//我的拼团详情
class MyPtDetailActivity : BaseMvpJkxClientActivity<IPdMyDContract.View, IPdMyDPresenter>(),IPdMyDContract.View {

    /**
     * Taken from the "id" intent extra, defaulting to 0 when absent, and passed unchanged to
     * requestPdDetail.
     */
    private var id = 0
    /**
     * Set to an empty list in initData and replaced by the server rows only when the reported
     * total is above zero; openTel treats null or empty as "no phone configured".
     */
    private var mTelList:ArrayList<TelEntity.TelxEntity>?=null
    /**
     * The countdown subscription currently running, if any; kept so it can be cancelled before a
     * new one starts or when the screen is destroyed.
     */
    private var countDownDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_pt_detail)
        initData()
        initListener()
    }

    /**
     * Both requests go out together and their results arrive through separate callbacks in no
     * fixed order; the phone list asks for page 1 with size 100.
     */
    private fun initData() {
        id = intent.getIntExtra("id",0)
        mTelList = ArrayList()
        mPresenter.requestPdDetail(id)
        mPresenter.requestMobile(page = 1,size = 100)
    }

    private fun initListener() {
        mPtClose.setOnClickListener {        finish() }
        mPtPlay.setOnClickListener {
            // Opens a cancelable bottom dialog titled with the activity rules.
            IosBottomDialog(this).setDialogCancelable(true)
                .setDialogTitle("活动规则", true)
                .show()
        }
        mMyAdd.setOnClickListener {
            WxShareUtils.shareDialog(this)
        }
        mMyTel.setOnClickListener {
            openTel()
        }
    }

    /**
     * Disposed before super.onDestroy so the interval stops writing to views of a finished
     * activity.
     */
    override fun onDestroy() {
        countDownDisposable?.dispose()
        countDownDisposable = null
        super.onDestroy()
    }

    override fun createPresenter(): IPdMyDPresenter {
        return IPdMyDPresenter()
    }

    /**
     * Nothing changes on failure or a null response, and each part of the entity (pileShopping,
     * headImages, order, pileShoppingUser) is applied only when non-null, leaving layout defaults
     * otherwise.
     */
    override fun onPdDetail(isSuccess: Boolean, data: ApiResponse<PtDetailEntity>?) {
        if (isSuccess&&data!=null){
            data.data?.apply {
               var mStrTem =""
                pileShopping?.apply {
                    // Status 1 to 4 each set a title; any other value leaves mStrTem empty, so the
                    // title is cleared.
                    when(status){
                        1->mStrTem = "未开始"
                        2 -> {
                            mStrTem = "拼团中"
                            mMyAdd.visibility = View.VISIBLE
                            mMyPtTips.text = "剩余参团时间"
                            mPtMyTimeLl.visibility = View.VISIBLE
                            // countDown is in seconds. With countDown 5, interval emits 0..5, map
                            // turns them into 5..0, and take(6) stops after the tick showing 0, so
                            // the display ends at all zeros.
                            if (countDown > 0) {
                                Observable.interval(0, 1, TimeUnit.SECONDS)
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map {
                                        countDown - it.toInt()
                                    }
                                    .take(countDown + 1)
                                    .doOnSubscribe {
                                    }
                                    .subscribe(object : Observer<Long> {
                                        // Disposing the earlier subscription here keeps two timers
                                        // from writing the same six views if detail arrives more
                                        // than once.
                                        override fun onSubscribe(d: Disposable) {
                                            countDownDisposable?.dispose()
                                            countDownDisposable = d
                                        }

                                        override fun onNext(t: Long) {
                                            // Splits the remaining seconds into parts, e.g. t =
                                            // 90061 gives day 1, hour 1, min 1, second 1, and
                                            // hours 25, shown as "25", "01", "01".
                                            val day = t / 86400
                                            val dateTime = t - day * 86400
                                            val hour = dateTime / 3600
                                            val minTime = dateTime - hour * 3600
                                            val min = minTime / 60
                                            val second = minTime - min * 60
                                            val sdt = second / 1
                                            // total remaining hours
                                            val hours = day * 24 + hour

                                            // Pads to at least two digits; counts of 100 hours or
                                            // more keep every digit, e.g. "123".
                                            val day_t = if (hours < 10) {
                                                "0${hours}"
                                            } else {
                                                ("${hours}")
                                            }

                                            val minute_t = if (min < 10) {
                                                "0${min}"
                                            } else {
                                                "${min}"
                                            }
                                            val second_t = if (sdt < 10) {
                                                "0${sdt}"
                                            } else {
                                                "${sdt}"
                                            }

                                            // Each view holds one digit, except that the first
                                            // hour view holds all leading hour digits.
                                            mPtTime1.text =day_t.substring(0,day_t.length-1)
                                            // For "123" the first view gets "12" and this one gets
                                            // "3"; for "05" they get "0" and "5".
                                            mPtTime2.text =day_t.substring(day_t.length-1)
                                            // Minutes and seconds are always below 60 and padded,
                                            // so these strings are exactly two characters and the
                                            // fixed indices hold.
                                            mPtTime3.text =minute_t.substring(0,1)
                                            mPtTime4.text =minute_t.substring(1,2)
                                            mPtTime5.text =second_t.substring(0,1)
                                            mPtTime6.text =second_t.substring(1,2)
                                        }

                                        override fun onError(e: Throwable) {

                                        }

                                        override fun onComplete() {

                                        }

                                    })
                            }
                        }
                        3->{
                            mStrTem = "拼团成功"
                            // Only a successful group-buy shows the contact button that opens the
                            // phone sheet.
                            mMyTel.visibility = View.VISIBLE
                            mMyPtTips.text = "商家将会尽快联系你"
                        }
                        4->{
                            mStrTem = "拼团失败"
                            mMyPtTips.text = "支付定金将原路返回"
                        }
                    }
                    mMyPtTitle.text = mStrTem
                }


                // Only the first six entries become CommonEntity items (mIndex counts every entry,
                // indexes 0 to 5 are kept), each using the entry's toString as imgUrl; an empty
                // list leaves the recycler without an adapter.
                headImages?.apply {
                    if (this.size>0){
                        var mList: ArrayList<CommonEntity> = ArrayList()
                        var mIndex = 0
                        for (item in this) {
                            val model = CommonEntity()
                            model.imgUrl = item.toString()
                            if (mIndex<6){
                                mList.add(model)
                            }
                            mIndex++
                        }
                        val layoutManager = LinearLayoutManager(this@MyPtDetailActivity)
                        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                        mPtMyecycle.layoutManager = layoutManager
                        val adapter = ImageDAdapter(mList)
                        mPtMyecycle.adapter = adapter
                    }
                }

                pileShopping?.apply {
                    // The cover URL is UserPreference.HOST_IMAGE joined directly with
                    // productCover, with a placeholder shown while it loads.
                    Glide.with(this@MyPtDetailActivity)
                        .load(UserPreference.HOST_IMAGE+productCover)
                        .apply(
                            RequestOptions().placeholder(R.drawable.picture_image_placeholder)
                        )
                        .into(mPtOImg)
                    mHMakePrice.text = "${pilePrice}"
                    mHMakeOriginPrice.text = "¥${originalPrice}"
                    // OR-ing adds the strike-through flag while keeping the paint's existing
                    // flags.
                    mHMakeOriginPrice.paint.flags = mHMakeOriginPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    mPtName.text = name
                    // Cleared here and refilled by the order block below, which runs afterwards;
                    // without an order the deposit price stays empty.
                    mDjPrice.text = ""
                    mHMakePtPrice.text = "定金¥${earnest}"
                    mHMakePNumber.text = "${pileNumber}人团"
                    // Shows how many more people are needed, e.g. minBuyNumber 5 and number 3 give
                    // "...等2人".
                    val mRemaining = minBuyNumber - number
                    mPtPeople.text = "...等${mRemaining}人"

                }

                order?.apply {
                    mPtOrderNum.text = "${orderNum}"
                    mPtOrderTime.text = createTime
                    // Payment type codes 1, 2 and 3 map to WeChat, Alipay and UnionPay labels; any
                    // other code shows an empty string.
                    var mStrType = when(type){
                        1 -> "微信"
                        2 -> "支付宝"
                        3 -> "银联"
                        else ->""
                    }
                    mPtOrderPay.text = mStrType
                    mDjPrice.text = "￥${totalMoney}"
                }

                pileShoppingUser?.apply {
                    // Name and mobile are separated by three spaces, while area and address are
                    // joined with no separator.
                    mMyPName.text ="${consigneeName}   ${consigneeMobile}"
                    mMyAddress.text ="${area}${address}"
                    mPtNUMX.text = "${productNum}"
                }
            }
        }
    }

    /**
     * On failure, a null body or a total of zero the earlier list is kept, which at start is the
     * empty list from initData.
     */
    override fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?) {
        if (isSuccess&&data!=null&&data!!.data!=null){
            if (data.data!!.total>0){
                mTelList = data.data!!.rows
            }
        }
    }

    //拨打电话
    private fun openTel() {
        // Shows a toast asking for a phone to be configured in the backend instead of opening an
        // empty sheet.
        if (mTelList==null||mTelList!!.size<=0){
            ToastUtils.showShort("请后台配置客服电话")
            return
        }
        val builder = QMUIBottomSheet.BottomListSheetBuilder(this)
        builder
            .setGravityCenter(true)
            .setTitle("客服电话")
            .setAddCancelBtn(true)
            .setAllowDrag(true)
            .setNeedRightMark(false)
            .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                val xEntity = mTelList!![position]
                // position indexes mTelList directly, which matches because the items are added
                // below in list order; the DIAL action opens the dialer with the number filled in
                // rather than placing the call.
                val phoneIntent = Intent(
                    "android.intent.action.DIAL",
                    Uri.parse("tel:${xEntity.mobile}")
                )
                startActivity(phoneIntent)
            }


        // One item per entry, all with the same icon and labelled by name, added before the sheet
        // is built and shown.
        for (xEntity  in  mTelList!!){
            builder.addItem(resources.getDrawable(R.mipmap.icon_tel_p), xEntity.name)
        }
        builder.build().show()
    }

}
