/*
 * Shows a factory's detail page. onCreate reads the "id" extra, asks the presenter for the factory
 * info, and wires up the tabs, the call, chat, collect and report actions. The presenter answers
 * through three View callbacks. onResponseFactoryInfo fills the banner, header, stars, products
 * and collect state through initFiremDes. onResonseCollect flips the local collect flag, and
 * onResoneVipTel either dials or opens chat, based on the flag the tapped button set just before
 * the request. The factory field stays null until the info arrives, so the collect and chat paths
 * check it and show a toast when it is missing.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hyphenate.easeui.model.ChatHeadEntity
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.adapter.SelectTabAdapter
import com.yr.spin.ui.adapter.banner.BannerImgAdapter
import com.yr.spin.ui.adapter.home.FirmDesProAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosVipDialog
import com.yr.spin.ui.dialog.OnPopListener
import com.yr.spin.ui.mvp.contract.IFirmDesContract
import com.yr.spin.ui.mvp.model.BannersBean
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.FirmDesEntity
import com.yr.spin.ui.mvp.presenter.IFrimDesPresenter
import com.yr.spin.ui.weight.po.HListPopWindow
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_firm_detail.*

class FirmDetailActivity : BaseMvpJkxClientActivity<IFirmDesContract.View, IFrimDesPresenter>(), IFirmDesContract.View {
    // Tab entries from HomeDataUtils, rebuilt for the tapped position on each tab click.
    private var selectList: ArrayList<CommonEntity>? = null
    private var selectAdapter: SelectTabAdapter? = null
    // Set only from the info response; collect and chat both check it for null before using its
    // id.
    private var factory: FirmDesEntity.FactoryBean? = null
    private var bannerList: ArrayList<BannersBean>? = null
    // Passed to ReportActivity along with id_2; it stays null until the info response sets it.
    var name: String? = null
    // Factory id from the "id" intent extra, or 0 when the extra is absent; every presenter
    // request and the report screen use it.
    var id_2 = 0
    // 1 means collected and any other value means not collected. It is loaded from the info
    // response and flipped after each successful collect request.
    private var isCollect = 0
    // Set by whichever contact button was tapped just before requestVipTel. onResoneVipTel reads
    // it to choose dialing (true) or chat (false); a second tap before the reply overwrites it.
    private var isMobileChat = false
    // First filled from the factory info, then replaced by the mobile in each successful contact
    // response.
    private var mobile: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firm_detail)
        // The status bar placeholder view is shown only on API 23 and above.
        if (Build.VERSION.SDK_INT >= 23) {
            tvStatusBar.visibility = View.VISIBLE
        }
        mFirmDClose.setOnClickListener { v: View? -> finish() }
        mFirmDMore.setOnClickListener { v: View? ->
            val window = HListPopWindow(this@FirmDetailActivity)
            // Only the popWarn item does anything: it opens ReportActivity with the current id and
            // name.
            window.setOnPopListener(OnPopListener { v1: View ->
                if (v1.id == R.id.popWarn) {
                    val intent = Intent(this@FirmDetailActivity, ReportActivity::class.java)
                    intent.putExtra("id", id_2)
                    intent.putExtra("name", name)
                    startActivity(intent)
                }
            })
            window.showAtBottom(mFirmDMore)
        }
        // The id must be read before requestFactoryInfo below, otherwise the request would go out
        // with 0.
        if (intent != null) {
            id_2 = intent.getIntExtra("id", 0)
        }
        mPresenter.requestFactoryInfo(id_2)
        selectList = HomeDataUtils.getSelectTabList(0)
        selectAdapter = SelectTabAdapter(selectList)
        mFirmTabRecycle.layoutManager = GridLayoutManager(this, 2)
        mFirmTabRecycle.adapter = selectAdapter
        // A tap rebuilds the tab list for that position. Position 0 shows the product list; any
        // other position shows the introduction text instead.
        selectAdapter!!.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            selectList = HomeDataUtils.getSelectTabList(position)
            selectAdapter!!.setNewData(selectList)
            selectAdapter!!.notifyDataSetChanged()
            if (position == 0) {
                mFirmDesRecycle.visibility = View.VISIBLE
                mFirmDesTxt.visibility = View.GONE
            } else {
                mFirmDesRecycle.visibility = View.GONE
                mFirmDesTxt.visibility = View.VISIBLE
            }
        }
        USpUtils.getInstance().userInfo
        mFirmCollectTel.setOnClickListener { v: View? ->
            isMobileChat = true
            mPresenter.requestVipTel(id_2)
        }
        mFirmCollectQm.setOnClickListener { v: View? ->
            isMobileChat = false
            mPresenter.requestVipTel(id_2)
        }
        // Sends the factory id with a fixed second argument of 2. Before the info response
        // arrives, it only shows a toast.
        mFirmDCollect.setOnClickListener { v: View? ->
            if (factory != null) {
                mPresenter.requestCollect(factory!!.id, 2)
            } else {
                ToastUtils.showShort("数据丢失，请重新进入")
            }
        }
        // Hides the bottom contact and collect bar whenever HomeDataUtils reports that it must be
        // hidden.
        if (HomeDataUtils.isNeedHide()) mFirmBtm.visibility = View.GONE
    }

    // An empty message, or one containing "会员", opens the VIP dialog, whose button starts
    // VipActivity. Any other server message is shown in a plain alert with a single confirm
    // button.
    private fun openVip(msg: String) {
        if (StringUtils.isEmpty(msg) || msg.contains("会员")) {
            IosVipDialog(this).setViputton { v: View? -> startActivity(Intent(this@FirmDetailActivity, VipActivity::class.java)) }.show()
        } else {
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定") { }.show()
        }
    }

    // Called only from initFiremDes after bannerList has been filled with at least one image, so
    // the null and empty branches here fall back to "0/0". The counter starts at "1/count".
    private fun initBanner() {
        val mFirmDBanner = mFirmDBanner as Banner<BannersBean, BannerImgAdapter>
        val bannerAdapter = BannerImgAdapter(this, bannerList)
        mFirmDBanner.setAdapter(bannerAdapter)
        mFirmDBanner.setIndicatorGravity(1)
        mFirmDBanner.setIndicator(CircleIndicator(this))
        mFirmDBanner.setIndicatorPageChange()
        if (bannerList != null) {
            if (bannerList!!.size > 0) {
                val count = bannerList!!.size
                mFirmBannerNum.text = "1/$count"
            } else {
                mFirmBannerNum.text = "0/0"
            }
        } else {
            mFirmBannerNum.text = "0/0"
        }
        mFirmDBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Page positions are zero-based, so the text adds one: position 2 of 5 images shows
            // "3/5".
            override fun onPageSelected(position: Int) {
                if (bannerList != null) {
                    if (bannerList!!.size > 0) {
                        val count = bannerList!!.size
                        mFirmBannerNum.text = "" + (position + 1) + "/" + count
                    } else {
                        mFirmBannerNum.text = "0/0"
                    }
                } else {
                    mFirmBannerNum.text = "0/0"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        mFirmDBanner.setBannerRound(SizeUtils.dp2px(1f).toFloat())
        mFirmDBanner.start()
        // A banner click only logs its position.
        mFirmDBanner.setOnBannerListener { data, position -> LogUtils.e(position) }
    }

    override fun createPresenter(): IFrimDesPresenter {
        return IFrimDesPresenter()
    }

    // A failed response or null data is ignored, and the page keeps its default layout.
    override fun onResponseFactoryInfo(isSuccess: Boolean, data: ApiResponse<FirmDesEntity>?) {
        if (isSuccess && data != null) {
            val firmDesEntity = data.data
            initFiremDes(firmDesEntity)
        }
    }

    // Flips the flag locally (1 becomes 0, anything else becomes 1) instead of reloading the info.
    // The server's msg is shown whenever data is non-null, even on failure; null data gives a
    // fallback toast.
    override fun onResonseCollect(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            if (isCollect == 1) {
                isCollect = 0
            } else {
                isCollect = 1
            }
            initCollect()
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("收藏失败，请重新上传")
        }
    }

    // On success, data and data.data are dereferenced with !!. On failure, data.msg goes to
    // openVip, which shows either the VIP prompt or the message itself.
    override fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?) {
        if (isSuccess) {
            mobile = data!!.data!!.mobile
            val chatId = data.data!!.imMobile
            if (isMobileChat) {
                if (StringUtils.isEmpty(mobile)) {
                    ToastUtils.showShort("对方电话为空，暂不可电话联系")
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data1 = Uri.parse("tel:$mobile")
                    intent.data = data1
                    startActivity(intent)
                }
            } else {
                if (StringUtils.isEmpty(chatId)) {
                    ToastUtils.showShort("对方账号为空，暂不可聊天")
                } else if (factory == null) {
                    ToastUtils.showShort("数据丢失，请重新进入")
                } else {
                    // ChatActivity gets the factory id and the response's imMobile as the chat
                    // user id.
                    val intent = Intent(this, ChatActivity::class.java)
                    intent.putExtra("factoryId", factory!!.id)
                    intent.putExtra("userId", chatId)
                    startActivity(intent)
                }
            }
        } else {
            val msg = data!!.msg
            openVip(msg)
        }
    }

    // The banner block is hidden first, with mBannerViewGone shown in its place. Only a non-empty
    // image list switches it back, builds bannerList and starts the banner. A path without "http"
    // gets HOST_IMAGE in front: "a/b.jpg" becomes HOST_IMAGE + "a/b.jpg".
    private fun initFiremDes(firmDesEntity: FirmDesEntity) {
        mFirmDBannerRel.visibility = View.GONE
        mBannerView.visibility = View.GONE
        mBannerViewGone.visibility = View.VISIBLE
        if (firmDesEntity.images != null && firmDesEntity.images.size > 0) {
            bannerList = ArrayList()
            mFirmDBannerRel.visibility = View.VISIBLE
            mBannerView.visibility = View.VISIBLE
            mBannerViewGone.visibility = View.GONE
            bannerList = ArrayList()
            for (imgs in firmDesEntity.images) {
                val bannersBean = BannersBean()
                var `val` = imgs.images
                // relative image paths get the image host prefix
                `val` = if (!StringUtils.isEmpty(`val`) && `val`.contains("http")) {
                    `val`
                } else {
                    UserPreference.HOST_IMAGE + imgs.images
                }
                bannersBean.img = `val`
                bannerList!!.add(bannersBean)
            }
            initBanner()
        }
        // When factory is missing, the header is left unfilled and the factory field keeps its
        // previous value.
        if (firmDesEntity.factory != null) {
            factory = firmDesEntity.factory
            mobile = firmDesEntity.factory.mobile
            name = firmDesEntity.factory.factoryName
            // The head image is always prefixed with HOST_IMAGE, unlike banner paths, which are
            // checked for "http".
            Glide.with(this)
                .load(UserPreference.HOST_IMAGE + firmDesEntity.factory.headImage)
                .apply(RequestOptions().placeholder(R.drawable.picture_image_placeholder))
                .into(mFDImg)
            mFDName.text = firmDesEntity.factory.factoryName
            mFDAddress.text = firmDesEntity.factory.factoryAddress
            mFDTips.text = firmDesEntity.factory.factoryMainType
            // A null score counts as 0, so all five stars render empty.
            val score = if (firmDesEntity.factory.score == null) 0 else firmDesEntity.factory.score
            mFirmDesTxt.text = firmDesEntity.factory.factoryIntroduce
            // Clearing first keeps a repeated response from adding a second row of stars.
            mFDStar.removeAllViews()
            // Draws five 14dp stars with an 8dp right margin. The first score stars are filled, so
            // score 3 gives three filled and two empty, and any score of 5 or more fills all five.
            for (i in 1..5) {
                val img = ImageView(this)
                val layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(14f), SizeUtils.dp2px(14f))
                layoutParams.setMargins(0, 0, SizeUtils.dp2px(8f), 0)
                img.layoutParams = layoutParams
                if (i <= score) {
                    img.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_star))
                } else {
                    img.setImageDrawable(resources.getDrawable(R.mipmap.icon_h_unstar))
                }
                mFDStar.addView(img)
            }
        }
        // The product list is set only when there are products. Tapping a row opens
        // ProductDesActivity with that product's id.
        if (firmDesEntity.products != null && firmDesEntity.products.size > 0) {
            mFirmDesRecycle.layoutManager = LinearLayoutManager(this)
            val adapter = FirmDesProAdapter(firmDesEntity.products)
            mFirmDesRecycle.adapter = adapter
            adapter.setOnItemClickListener { adapter1: BaseQuickAdapter<*, *>, view: View, position: Int ->
                val productsBean = firmDesEntity.products[position]
                val intent = Intent(this@FirmDetailActivity, ProductDesActivity::class.java)
                intent.putExtra("id", productsBean.id)
                startActivity(intent)
            }
        }
        // The server's collect state replaces the local flag, and initCollect redraws the button.
        isCollect = firmDesEntity.isCollect
        initCollect()
    }

    // Renders the collect button from isCollect: the check icon, main color and "已收藏" for 1, and
    // the unchecked icon, grey and "收藏" otherwise.
    private fun initCollect() {
        if (isCollect == 1) {
            mFirmCollectImg.setImageResource(R.mipmap.icon_x_check)
            mFirmCollectTxt.setTextColor(resources.getColor(R.color.main_color2))
            mFirmCollectTxt.text = "已收藏"
        } else {
            mFirmCollectImg.setImageResource(R.mipmap.icon_x_uncheck)
            mFirmCollectTxt.setTextColor(resources.getColor(R.color.font_666666))
            mFirmCollectTxt.text = "收藏"
        }
    }
}
