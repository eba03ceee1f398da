/*
 * Binds each product row of a quick-adapter list: cover image, title, description and price range,
 * then a set of action buttons chosen by the row's status. All five buttons are hidden first and
 * only the status branch shows some of them, so a reused row never keeps buttons from the item it
 * showed before.
 */
package com.yr.spin.ui.adapter

import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.yr.spin.R
import com.yr.spin.constant.UserPreference
import com.yr.spin.ui.mvp.model.ProEnEntity

class MyProAdapter : BaseQuickAdapter<ProEnEntity.RowsBean,BaseViewHolder>(R.layout.adapter_my_pro) {
    override fun convert(helper: BaseViewHolder, item: ProEnEntity.RowsBean) {
        val mMyProImg=helper.getView<QMUIRadiusImageView>(R.id.mMyProImg)
        val mProTitle=helper.getView<TextView>(R.id.mProTitle)
        val mProTips=helper.getView<TextView>(R.id.mProTips)
        val mProPrice=helper.getView<TextView>(R.id.mProPrice)
        val mProDel=helper.getView<TextView>(R.id.mProDel)
        val mProEt=helper.getView<TextView>(R.id.mProEt)
        val mProUp=helper.getView<TextView>(R.id.mProUp)
        val mProDown=helper.getView<TextView>(R.id.mProDown)
        val mProSeacn=helper.getView<TextView>(R.id.mProSeacn)
        val requestOptions = RequestOptions().placeholder(R.drawable.picture_image_placeholder)
        // The cover path is appended to the UserPreference.HOST_IMAGE prefix; the placeholder
        // shows until the image loads, and the picture is center-cropped into the view.
        Glide.with(context)
            .load(UserPreference.HOST_IMAGE +item.productCoverImage)
            .centerCrop()
            .apply(requestOptions)
            .into(mMyProImg)
        mProTitle.text=item.productName
        mProTips.text=item.productDetailDescription
        // Joins the two prices into a range, so a min of 10 and a max of 99 give "¥10-99".
        mProPrice.text="¥"+item.productMinPrice+"-"+item.productMaxPrice

        mProDel.visibility=View.GONE
        mProEt.visibility=View.GONE
        mProUp.visibility=View.GONE
        mProDown.visibility=View.GONE
        mProSeacn.visibility=View.GONE
        // action buttons shown depend on the product status
        when(item.status){
            // Status 2 shows mProEt and mProDown, 3 shows mProDel, mProEt and mProUp, and 5 shows
            // mProDel and mProSeacn; any other status leaves all five buttons hidden.
            2->{
                mProEt.visibility=View.VISIBLE
                mProDown.visibility=View.VISIBLE
            }
            3->{
                mProDel.visibility=View.VISIBLE
                mProEt.visibility=View.VISIBLE
                mProUp.visibility=View.VISIBLE
            }
            5->{
                mProDel.visibility=View.VISIBLE
                mProSeacn.visibility=View.VISIBLE
            }
        }
    }
}
