/*
 * Shows one circle post and lets the user phone or chat with the post's factory. onCreate requests
 * the detail by the intent's "id", and onResponseQzDetail fills the views and stores factoryId and
 * mobile. Both contact buttons make the same requestVipTel call and record in isMobileChat which
 * one was tapped. onResoneVipTel reads that flag to open the dialer or ChatActivity, and on
 * failure openVip picks a dialog from the server message.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.adapter.ImageH2Adapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.QzDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosVipDialog
import com.yr.spin.ui.mvp.contract.IQzDetailContract
import com.yr.spin.ui.mvp.model.QzDetailEntity
import com.yr.spin.ui.mvp.presenter.IQzDetailPresenter
import kotlinx.android.synthetic.main.activity_qz_detail.*

/**
 * 圈子详情
 */
class QzDetailActivity : BaseMvpJkxClientActivity<IQzDetailContract.View, IQzDetailPresenter>(), IQzDetailContract.View {

    // Circle id from the "id" extra; it is 0 when the extra is missing, and it is still sent to
    // the presenter.
    private var id = 0
    // Stays 0 until the detail response sets it, so a button tapped before the detail loads
    // requests contact data for factory 0.
    private  var factoryId = 0
    private var mobile: String? = null
    // Set just before each requestVipTel call so the shared callback knows whether to dial or to
    // open chat.
    private var isMobileChat = false

    override fun createPresenter(): IQzDetailPresenter = IQzDetailPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qz_detail)

        id = intent.getIntExtra("id", 0)
        mPresenter.requestQzDetail(id)

        topbar.addLeftBackImageButton().setOnClickListener { finish() }

        mQzDetailTel.setOnClickListener {
            isMobileChat = true
            mPresenter.requestVipTel(factoryId)
        }
        mQzDetailQm.setOnClickListener {
            isMobileChat = false
            mPresenter.requestVipTel(factoryId)
        }
        
        // When HomeDataUtils says to hide, the bottom bar with both contact buttons is removed, so
        // no contact request can start from this screen.
        if (HomeDataUtils.isNeedHide())
            mQzDetailBtm.visibility = View.GONE
    }

    override fun onResponseQzDetail(isSuccess: Boolean, data: ApiResponse<QzDetailEntity>?) {
        if (isSuccess && data != null) {
            val qzDetailEntity = data.data
            qzDetailEntity.circle?.let {
                mQzDTitle.text = it.title
                mQzDetailFName.text = it.factoryName
                Glide.with(this)
                    .load(UserPreference.HOST_IMAGE + it.factoryHeadImage)
                    .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mQzDetailFImg)
                mQzDetailTime.text = it.createTime
                mQzDetailType.text = QzDataUtils.getQzType(it.type)
                mQzDetailContent.text = it.content
                // Kept for the later requestVipTel and for the chat intent extra.
                factoryId = it.factoryId
                mobile = it.mobile
            }

            qzDetailEntity.circleImages?.let {
                // A new layout manager and adapter are attached on every successful detail
                // response.
                mQzDetailRecycle.layoutManager = LinearLayoutManager(this@QzDetailActivity)
                val adapter = ImageH2Adapter(it)
                mQzDetailRecycle.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    startActivity(Intent().apply {
                        setClass(this@QzDetailActivity, ImgBigActivity::class.java)
                        // position indexes the same circleImages list given to the adapter,
                        // prefixed with the image host just like the avatar.
                        putExtra("path", UserPreference.HOST_IMAGE + qzDetailEntity.circleImages[position].image)
                    })
                }
            }
        }
    }

    // On success this reads data without a null check; on failure it passes data's msg to openVip.
    override fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?) {
        if (isSuccess) {
            // Replaces the mobile set from the detail with the number from this response, so the
            // dial branch uses the newer value.
            mobile = data!!.data.mobile
            if (isMobileChat) {
                if (StringUtils.isEmpty(mobile))
                    ToastUtils.showShort("对方电话为空，暂不可电话联系")
                else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:$mobile")
                    intent.data = data
                    startActivity(intent)
                }
            } else {
                if (StringUtils.isEmpty(data.data.imMobile))
                    ToastUtils.showShort("对方账号为空，暂不可聊天")
                else {
                    val intent = Intent().apply { setClass(this@QzDetailActivity, ChatActivity::class.java) }
                    intent.putExtra("factoryId", factoryId)
                    // The chat target is imMobile, the same value the check above looks at.
                    intent.putExtra("userId", data.data.imMobile)
                    startActivity(intent)
                }
            }
        } else openVip(data!!.msg)
    }

    private fun openVip(msg: String) {
        // An empty message, or one containing "会员" ("member"), shows the VIP dialog whose button
        // opens VipActivity.
        if (StringUtils.isEmpty(msg) || msg.contains("会员")) {
            IosVipDialog(this)
                .setViputton(View.OnClickListener { startActivity(Intent(this, VipActivity::class.java)) })
                .show()
        } else {
            // Any other failure message is shown as-is in a dialog whose only button just closes
            // it.
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定") { }
                .show()
        }
    }
}
