/*
 * Collects the shipping details for a group-buy order, shows the product summary, submits the
 * order and then hands off to payment. Control moves in a chain. initData reads the intent extras
 * and asks for the address tree. onResponseAddress builds the picker lists and then asks for the
 * product detail. onPdDetail fills the summary views and stores the earnest price. The submit
 * button sends a PdOrderUpEntity, and onPdOrder opens PayActivity with that stored price. A
 * PayEvent whose payStyle is true closes the buying screens and opens PdFinishActivity with the
 * same id.
 */
package com.yr.spin.ui.activity.pt

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.PayActivity
import com.yr.spin.ui.adapter.ImageDAdapter
import com.yr.spin.ui.dialog.IosBottomDialog
import com.yr.spin.ui.event.PayEvent
import com.yr.spin.ui.mvp.contract.IPdXContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.PdListEntity
import com.yr.spin.ui.mvp.model.PdOrderUpEntity
import com.yr.spin.ui.mvp.model.PtDetailEntity
import com.yr.spin.ui.mvp.presenter.IPdXPresenter

import kotlinx.android.synthetic.main.activity_pd_order_d.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PdOrderDActivity :
    BaseMvpJkxClientActivity<IPdXContract.View, IPdXPresenter>(), IPdXContract.View {

    /**
     * Earnest amount taken from the detail response and passed to PayActivity; it stays 0.0 until
     * onPdDetail has seen a non-null pileShopping.
     */
    private var price = 0.0
    /**
     * Id from the "id" intent extra, default 0; used for the detail request, as the order's
     * pileId, and as the extra for PdFinishActivity.
     */
    private var id_2 = 0
    /**
     * Three parallel picker levels: mList2[k] holds the second-level names under mList1[k], and
     * mList3[k][i] holds the third-level names under mList2[k][i].
     */
    private var mList1: ArrayList<String>? = null
    private var mList2: ArrayList<ArrayList<String>>? = null
    private var mList3: ArrayList<ArrayList<ArrayList<String>>>? = null
    /**
     * Raw region tree kept so the picker's selected indices can be mapped back to region ids.
     */
    private var addressList: ArrayList<AddressEntity>? = null

    /**
     * Quantity parsed from the "num" string extra; sent as productNum and shown as "X$num".
     */
    private var num = 0

    private var ptLEntity: PdListEntity? = null

    private var addressCode: String? = null

    /**
     * The layout must be set before initData, because it touches the synthetic view references.
     * Registering with EventBus also delivers any PayEvent already posted as sticky.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pd_order_d)
        initData()
        initListener()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and acts only when payStyle is true. It finishes PdActivity,
     * PdDetailActivity and this screen, then opens the finish screen for id_2.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onPaySt(paystyle: PayEvent) {
        if (paystyle.payStyle) {
            ActivityUtils.finishActivity(PdActivity::class.java)
            ActivityUtils.finishActivity(PdDetailActivity::class.java)
            finish()
            val intent = Intent(this, PdFinishActivity::class.java)
            intent.putExtra("id", id_2)
            startActivity(intent)
        }
    }

    private fun initData() {
        topbar.setTitle("提交订单")
        topbar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        val intent = intent
        id_2 = intent.getIntExtra("id", 0)
        val stringExtra = intent.getStringExtra("num")
        num = Integer.parseInt(stringExtra)
        // Starts the load chain; the detail request is sent only from onResponseAddress, so it
        // always follows the address response.
        mPresenter.requestAddressThere()
    }

    private fun initListener() {
        mPtPlay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                IosBottomDialog(this@PdOrderDActivity)
                        .setDialogCancelable(true)
                        .setDialogTitle("活动规则", true)
                        .show()
            }

        })

        mPtOAddres.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The picker opens only after initList has filled the lists; otherwise a toast is
                // shown.
                if (mList1 != null && mList1!!.size > 0) {
                    val listener: OnOptionsSelectListener = object : OnOptionsSelectListener {
                        override fun onOptionsSelect(i: Int, i1: Int, i2: Int, view: View?) {
                            val stringBuilder = StringBuilder()
                                    .append(mList1!![i]).append(mList2!![i][i1]).append(
                                            mList3!![i][i1][i2]).toString()
                            mPtOAddres.setText(stringBuilder)
                            // Tries the most specific id first, then falls back one level each
                            // time the tree lookup throws. Example: a province with no regionDtos
                            // gets lists [P] and [[P]] from initList, so choosing (k,0,0) first
                            // shows "PPP". Both deeper lookups then throw, so the code is set to
                            // the province id and the text is trimmed to "P".
                            try {
                                addressCode =
                                        addressList!![i].regionDtos[i1].regionDtos[i2].id.toString()
                            } catch (e: Exception) {
                                e.printStackTrace()
                                try {
                                    addressCode = addressList!![i].regionDtos[i1].id.toString()
                                    mPtOAddres.setText(
                                            mList1!![i].toString() + mList2!![i][i1])
                                } catch (e2: Exception) {
                                    try {
                                        addressCode = addressList!![i].id.toString()
                                        mPtOAddres.setText(
                                                mList1!![i].toString())
                                    } catch (e3: Exception) {
                                        e3.printStackTrace()
                                    }

                                }

                            }

                        }
                    }
                    val pvOptions = OptionsPickerBuilder(this@PdOrderDActivity, listener).build<Any>()
                    // The three lists must share the same index structure, which initList
                    // guarantees by padding missing levels.
                    pvOptions.setPicker(mList1, mList2, mList3)
                    pvOptions.show()
                } else {
                    ToastUtils.showShort("地址信息获取失败")
                }
            }
        })

        mPtSub.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val name = mPtOSHR.text.toString()
                val phone = mPtOSHRTel.text.toString()
                val address = mPtOAddres.text.toString()
                val detail = mPtOAddreDes.text.toString()
                val remark = mPtRemark.text.toString()
                // Fields are checked in order and only the first empty one is reported; the remark
                // field is required too.
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("请输入收货人")
                } else if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("请输入收货人电话")
                } else if (StringUtils.isEmpty(address)) {
                    ToastUtils.showShort("请选择省市区县")
                } else if (StringUtils.isEmpty(detail)) {
                    ToastUtils.showShort("请输入详细地址")
                } else if (StringUtils.isEmpty(remark)) {
                    ToastUtils.showShort("请输入备注")
                } else {
                    val entity = PdOrderUpEntity()
                    entity.address = detail
                    // area holds the picker text, while address holds the free-typed detail; the
                    // phone is sent as a Long.
                    entity.area = address
                    entity.consigneeMobile = java.lang.Long.parseLong(phone)
                    entity.consigneeName = name
                    entity.pileId = id_2
                    entity.productNum = num
                    entity.remark = remark
                    entity.type = 1
                    mPresenter.requestPdOrder(entity)
                }
            }
        })
    }

    override fun createPresenter(): IPdXPresenter {
        return IPdXPresenter()
    }

    /**
     * Does nothing unless the call succeeded and both the response and its data are non-null.
     * Avatars and the product block are each filled only when present.
     */
    override fun onPdDetail(isSuccess: Boolean, data: ApiResponse<PtDetailEntity>?) {
        if (isSuccess && data != null && data.data != null) {
            val entity = data.data
            var headSize = 0
            if (entity.headImages != null && entity.headImages.size > 0) {
                headSize = entity.headImages.size
                val mList: MutableList<CommonEntity> = ArrayList()
                for (i in entity.headImages.indices) {
                    val cm = CommonEntity()
                    cm.imgUrl = entity.headImages[i].toString()
                    // At most six avatars are shown, but headSize still counts every head image
                    // for the people counts below.
                    if (i < 6) {
                        mList.add(cm)
                    }
                }
                val layoutManager = LinearLayoutManager(this)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                mPtHeadRecycle.layoutManager = layoutManager
                val adapter = ImageDAdapter(mList)
                mPtHeadRecycle.adapter = adapter
            }
            if (entity.pileShopping != null) {
                ptLEntity = entity.pileShopping

                val options = RequestOptions()
                        .placeholder(R.drawable.picture_image_placeholder)

                // The image URL is HOST_IMAGE followed by the relative productCover path, with a
                // placeholder shown while loading.
                Glide.with(this)
                        .load(UserPreference.HOST_IMAGE + ptLEntity!!.productCover)
                        .apply(options)
                        .into(mPtOImg)

                mPtName.setText(ptLEntity!!.name)

                price = entity.pileShopping.earnest
                mHMakePtPrice.setText("定金¥" + entity.pileShopping.earnest)
                mHMakePNumber.setText(entity.pileShopping.pileNumber.toString() + "人团")
                mHMakePrice.setText("" + entity.pileShopping.pilePrice)
                mHMakeOriginPrice.setText("¥" + entity.pileShopping.originalPrice)
                // The strike-through flag is OR-ed in so the paint's existing flags are kept.
                mHMakeOriginPrice.paint.flags =
                        mHMakeOriginPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                mPtNUMX.setText("X$num")

                // Example: minBuyNumber 5 and 3 head images gives 2, shown as "还差2人成团" with the
                // number in red; at 0 or less, "已成团" is shown.
                val hadPeNumber = entity.pileShopping.minBuyNumber - headSize

                if (hadPeNumber > 0) {
                    val le = "还差<font color='#FF0000'>${hadPeNumber}人</font>成团"
                    mPtPeopleNum.text = Html.fromHtml(le)
                } else {
                    mPtPeopleNum.text = "已成团"
                }
                mPtPeople.text = "...等${headSize}人"
                mPtDPrice.text = "${entity.pileShopping.earnest}"
            }
        }
    }

    /**
     * Shows the server message when a response exists, or a generic failure text otherwise. On
     * success it opens payment with the stored price and the returned order number.
     */
    override fun onPdOrder(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("提交失败，请重新提交")
        }
        if (isSuccess) {
            val intent = Intent(this, PayActivity::class.java)
            intent.putExtra("price", price)
            intent.putExtra("orderNum", data!!.data)
            startActivity(intent)
        }
    }

    override fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?) {
        if (isSuccess && data != null) {
            addressList = data.data
            val mList = data.data
            initList(mList)
        }
        // Called whether or not the address request succeeded, so the product summary still loads
        // when the address tree fails.
        mPresenter.requestPdDetail(id_2)
    }

    // 省、市、区三级列表，供地址选择器使用
    private fun initList(mList: ArrayList<AddressEntity>) {
        // Rebuilt from scratch on each call; an empty input leaves all three lists empty, and the
        // picker then refuses to open.
        mList1 = ArrayList()
        mList2 = ArrayList()
        mList3 = ArrayList()
        if (mList.size > 0) {
            for (k in mList.indices) {
                mList1!!.add(mList[k].name)
                val entity = mList[k]
                val mList2_1 = ArrayList<String>()
                // A first-level entry without children is padded below: its own name becomes the
                // only second-level and third-level entry, so every picker index path exists.
                if (entity.regionDtos != null && entity.regionDtos.size > 0) {
                    val list3_2 = ArrayList<ArrayList<String>>()
                    for (i in entity.regionDtos.indices) {
                        val mList2_2 = entity.regionDtos[i]
                        mList2_1.add(mList2_2.name)
                        val list_3 = ArrayList<String>()
                        if (mList2_2.regionDtos != null && mList2_2.regionDtos.size > 0) {
                            for (j in mList2_2.regionDtos.indices) {
                                val mList3_1 = mList2_2.regionDtos[j]
                                list_3.add(mList3_1.name)
                            }
                        } else {
                            list_3.add(mList2_2.name)
                        }
                        // Indices are visited in order, so add(i, …) appends and keeps
                        // mList3[k][i] aligned with mList2[k][i].
                        list3_2.add(i, list_3)
                    }
                    // Both outer lists get index k together, keeping them aligned with mList1.
                    mList3!!.add(k, list3_2)
                    mList2!!.add(k, mList2_1)
                } else {
                    val list2_4 = ArrayList<String>()
                    list2_4.add(mList[k].name)
                    mList2!!.add(k, list2_4)
                    val list3_2 = ArrayList<ArrayList<String>>()
                    val list_3 = ArrayList<String>()
                    list_3.add(mList[k].name)
                    list3_2.add(0, list_3)
                    mList3!!.add(k, list3_2)
                }
            }
        }
    }
}
