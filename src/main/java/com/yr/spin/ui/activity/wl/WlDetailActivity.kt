/*
 * Shows the details of one record, whose id arrives as an Int extra, and lets the user act on it.
 * Each onResume asks the presenter for data: requestWlInfo when the isSjUser extra is true,
 * requestSjInfo otherwise. The onWlInfo callback fills the views and caches phone numbers, names,
 * image paths and the plate number in fields. The click handlers later read those fields when they
 * dial or open WlScoreActivity. Confirm dialogs call the presenter to cancel or accept, and the
 * results come back through onWlCancel and onResoneSjJD.
 */
package com.yr.spin.ui.activity.wl

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImgVideoAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.mvp.contract.IWlDtContract
import com.yr.spin.ui.mvp.model.WlMyEntity
import com.yr.spin.ui.mvp.presenter.IWlDtPresenter
import kotlinx.android.synthetic.main.activity_wl_detail.*

class WlDetailActivity : BaseMvpJkxClientActivity<IWlDtContract.View, IWlDtPresenter>(),
    IWlDtContract.View {

    // Defaults to 0 when the extra is missing. Every presenter request and every launched screen
    // receives this value unchanged.
    private var id: Int = 0
    // Picks the request that onResume issues. When it is false, the end of onWlInfo also overrides
    // the status-based layout.
    private var isSjUser: Boolean = false
    // Stays null until onWlInfo copies the contact and consignee numbers. Entry 0 of the dial
    // sheet uses mobile1, and any other entry uses mobile2.
    private var mobile1: String? = null
    private var mobile2: String? = null
    // Filled from usFactory and sent by the mSjBSocre button with isxxx true. Stays empty until a
    // response carrying usFactory arrives.
    private var mimagePath = ""
    private var mName = ""
    // This group is filled from chauffeur and sent by the mWlScore button with isxxx false, along
    // with the plate number in mpZ1.
    private var mimagePath1 = ""
    private var mName1 = ""
    private var mpZ1 = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wl_detail)
        initData()
        initListener()
    }

    // The request runs on every resume, not just at creation. So returning from SJSDActivity or
    // WlScoreActivity reloads the status, scores and buttons.
    override fun onResume() {
        super.onResume()
        if (isSjUser) {
            mPresenter.requestWlInfo(id)
        } else {
            mPresenter.requestSjInfo(id)
        }
    }

    private fun initData() {
        // Must run before onResume so the first request already uses the passed id.
        id = intent.getIntExtra("id", 0)
        isSjUser = intent.getBooleanExtra("isSjUser", false)
    }

    override fun createPresenter(): IWlDtPresenter = IWlDtPresenter()

    private fun initListener() {
        mWlClose.setOnClickListener { finish() }
        mSjTel.setOnClickListener { openChatTel() }
        mSjBTel.setOnClickListener { openChatTel() }
        // Both confirm dialogs call the presenter only from the positive button. The negative
        // lambda just lets the dialog close.
        mSjBJd.setOnClickListener {
            IosPopupPhoneDialog(this).setTitle("提示")
                .setMessage("是否确定接单")
                .setNegativeButton("取消") { }
                .setPositiveButton("确认") { mPresenter.requestSjJD(id) }
                .show()
        }

        mWlCancel.setOnClickListener {
            IosPopupPhoneDialog(this).setTitle("提示")
                .setMessage("是否取消订单")
                .setNegativeButton("取消") { }
                .setPositiveButton("确认") { mPresenter.requestWlCancel(id) }
                .show()
        }

        mSjBsd.setOnClickListener {
            // SJSDActivity receives only the id. The score screens below also receive the cached
            // name, image path and, for mWlScore, the plate number.
            val intent = Intent(this, SJSDActivity::class.java)
            intent.putExtra("id", id)
            startActivity(intent)
        }

        mSjBSocre.setOnClickListener {
            val intent = Intent(this, WlScoreActivity::class.java)
            intent.putExtra("isxxx", true)
            intent.putExtra("id", id)
            intent.putExtra("imgpath", mimagePath)
            intent.putExtra("name", mName)
            startActivity(intent)
        }

        mWlScore.setOnClickListener {
            val intent = Intent(this, WlScoreActivity::class.java)
            intent.putExtra("isxxx", false)
            intent.putExtra("id", id)
            intent.putExtra("imgpath", mimagePath1)
            intent.putExtra("name", mName1)
            intent.putExtra("pz", mpZ1)
            startActivity(intent)
        }

    }

    // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place the
    // call.
    private fun openChatTel() {
        IosSheetDialog(this).setDialogTitle("联系他").setDialogCancelable(true)
            .setNegativeButton("取消") { }
            .setSheetList(
                MyDataUtils.getChatList2()
            ) { _, _, i ->
                if (i == 0) {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$mobile1")
                    intent.data = data
                    startActivity(intent)
                } else {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$mobile2")
                    intent.data = data
                    startActivity(intent)
                }
            }.show()
    }

    override fun onWlInfo(isSuccess: Boolean, data: ApiResponse<WlMyEntity>?) {
        // The image strip appears only for a non-empty list. A new adapter and layout manager
        // replace the old ones on every response.
        if (isSuccess && data != null && data.data != null && data.data.logisticsSucceedImages != null && data.data.logisticsSucceedImages!!.isNotEmpty()) {
            tipsxx.visibility = View.VISIBLE
            val mImgVideoAdapter = ImgVideoAdapter(R.layout.adapter_img_video2, data.data.logisticsSucceedImages)
            val manager = LinearLayoutManager(this)
            manager.orientation = LinearLayoutManager.HORIZONTAL
            receyclev.layoutManager = manager
            receyclev.adapter = mImgVideoAdapter
        }

        if (isSuccess && data != null && data.data != null && data.data.logistics != null) {
            val wlEntity = data.data.logistics
            // Four buttons are hidden and wlSjMsgLl is shown before the status branch. This way,
            // buttons from an earlier status do not linger after a refresh; each case then turns
            // on only what it needs.
            mSjBTel.visibility = View.GONE
            mSjBJd.visibility = View.GONE
            mSjBsd.visibility = View.GONE
            mSjBSocre.visibility = View.GONE
            wlSjMsgLl.visibility = View.VISIBLE
            // 1 pending, 2 in progress, 3 completed, 4 cancelled
            when(wlEntity!!.status) {
                1 -> {
                    mWlLl.visibility = View.VISIBLE
                    mWlCancel.visibility = View.VISIBLE
                    mWlDtTitle.text = "待接单"
                    wlSjMsgLl.visibility = View.GONE
                    mSjBTel.visibility = View.VISIBLE
                    mSjBJd.visibility = View.VISIBLE
                }
                2 -> {
                    mSjBTel.visibility = View.VISIBLE
                    mWlDtTitle.text = "进行中"
                    mSjBsd.visibility = View.VISIBLE
                }
                3 -> {
                    mWlLl.visibility = View.VISIBLE
                    mWlScore.visibility = View.VISIBLE
                    mWlDtTitle.text = "已完成"
                    mSjBSocre.visibility = View.GONE
                    mSjLl.visibility = View.GONE
                    // The rating row and button appear only while yhFactoryScore is absent. Once a
                    // score exists they stay hidden.
                    if (data.data.yhFactoryScore == null) {
                        mSjLl.visibility = View.VISIBLE
                        mSjBSocre.visibility = View.VISIBLE
                    }
                }
                4 ->{
                    wlSjMsgLl.visibility = View.GONE
                    mWlDtTitle.text = "已取消"
                }
            }
            mWlDtAss.text = wlEntity.logisticsTitle
            // Appending "" turns the number into the String the TextView text receives.
            mWlDtPrice.text = wlEntity.price.toString() + ""
            mWlAddpress1.text = wlEntity.oldAddress
            mWlTel1.text = "联系电话：" + wlEntity.contactMobile
            mobile1 = wlEntity.contactMobile.toString() + ""
            mWlAddpress2.text = wlEntity.consigneeAddress
            mWlTel2.text = "收货人：" + wlEntity.consigneeName + "      " + wlEntity.consigneeMobile
            mobile2 = wlEntity.consigneeMobile.toString() + ""
            mFhType.text = wlEntity.type
            // The unit is the first character of type. For example, number 3 with type "abc" shows
            // "3a". An empty type leaves just the number, and the isEmpty check keeps substring
            // from running on an empty string.
            val lx = if (StringUtils.isEmpty(wlEntity.type)) "" else wlEntity.type.substring(0, 1)
            mNum.text = wlEntity.number.toString() + lx
            mWeight.text = wlEntity.weight.toString() + "kg"
            mPayStyle.text = wlEntity.payType
            mVTime.text = wlEntity.validTime
            mWlRemark.text = wlEntity.remark
        }

        if (isSuccess && data != null && data.data != null && data.data.chauffeur != null) {
            val wlXEntity = data.data.chauffeur
            mSjName.text = wlXEntity.nickName
            // Any exception from this assignment is caught, so the avatar and cached fields below
            // are still set.
            try{
                mSjPz.text = wlXEntity.plateNum
            }catch (e: Exception){e.printStackTrace()}
            val options = RequestOptions().placeholder(R.drawable.picture_image_placeholder)
            // headImage is a path appended to HOST_IMAGE. The placeholder shows while loading or
            // if no image loads.
            Glide.with(this).load(UserPreference.HOST_IMAGE + wlXEntity.headImage).apply(options).into(mSjHeadImg)

            mimagePath1 = wlXEntity.headImage
            mName1 = wlXEntity.nickName
            try {
                // A null plateNum throws here. The exception is caught, so mpZ1 keeps its previous
                // value.
                mpZ1 = wlXEntity.plateNum!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (isSuccess && data != null && data.data != null && data.data.usFactory != null) {
            // One try covers all three steps. If the Html.fromHtml line throws, mimagePath and
            // mName are not updated.
            try{
                val gS = data.data.usFactory
                gSJc.text = Html.fromHtml(gS!!.factoryIntroduce)
                mimagePath = gS.headImage
                mName = gS.factoryName
            }catch (e: Exception){e.printStackTrace()}
        }

        // The panel shows when either score exists. Each half then fills only if its own score is
        // present.
        if (isSuccess && data != null && data.data != null && (data.data.yhFactoryScore != null || data.data.sjFactoryScore != null)) {
            mDFLl.visibility = View.VISIBLE
            if (data.data.yhFactoryScore != null) {
                dfSJ.visibility = View.VISIBLE
                mMyDfLy.text = data.data.yhFactoryScore!!.content
                // The old stars are removed first, because each resume adds the views again and
                // they would pile up otherwise.
                mMyDfLl.removeAllViews()
                // Five stars are built and the first score of them are filled. A score of 3 gives
                // three filled and two empty; 5 or more fills all, and 0 or less fills none.
                for (i in 1..5) {
                    val img = ImageView(this)
                    // Each star is 14dp square with an 8dp gap on its right.
                    val llp = LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                    llp.setMargins(0, 0, SizeUtils.dp2px(8f), 0)
                    img.layoutParams = llp
                    if (i <= data.data.yhFactoryScore!!.score) {
                        img.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                    } else {
                        img.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                    }

                    mMyDfLl.addView(img)
                }
            }
            if (data.data.sjFactoryScore != null) {
                dfmY.visibility = View.VISIBLE
                mGdyDfLy.text = data.data.sjFactoryScore!!.content
                mGdyDfLl.removeAllViews()
                for (i in 1..5) {
                    val img = ImageView(this)
                    val llp = LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                    llp.setMargins(0, 0, SizeUtils.dp2px(8f), 0)
                    img.layoutParams = llp
                    if (i <= data.data.sjFactoryScore!!.score) {
                        img.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                    } else {
                        img.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                    }
                    mGdyDfLl.addView(img)
                }
            }
        }

        // Runs even when the request failed, so the label and the layout override always apply.
        tips.text = "司机上传的送达资料"
        // For this role the layout is forced here, overriding whatever the status branch chose.
        // wlSjMsgLl and mWlLl are hidden and mSjLl is shown.
        if (!isSjUser){
            tips.text = "我上传的送达资料"
            wlSjMsgLl.visibility = View.GONE
            mWlLl.visibility = View.GONE
            mSjLl.visibility = View.VISIBLE
        }

    }

    override fun onWlCancel(isSuccess: Boolean, data: ApiResponse<String>?) {
        // Shows the server message whenever a body exists, even if isSuccess is false. No reload
        // follows, so the status changes only at the next resume.
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("订单取消失败，请重新取消")
        }

    }

    override fun onResoneSjJD(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("接单失败，请重新操作")
        }
        // Only a successful accept refetches. It uses requestSjInfo so the new status updates the
        // buttons without leaving the screen.
        if (isSuccess) {
            mPresenter.requestSjInfo(id)
        }
    }
}
