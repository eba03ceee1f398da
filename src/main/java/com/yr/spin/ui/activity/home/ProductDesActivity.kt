/*
 * Shows one product's detail page. The product id comes from the intent and is sent to the
 * presenter, and onResponseProductInfo fills in the banner, the texts, the info-image list and the
 * collect state once the reply arrives. The shop, phone, chat and collect buttons all need
 * product, so until a successful reply they only show a toast. Phone and chat use the same
 * presenter request, and isMobileChat records which button sent it so that onResoneVipTel knows
 * whether to dial or to open chat. The collect state lives in isCollect, which is flipped locally
 * after each successful collect request and redrawn by initCollect.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.easeui.model.ChatHeadEntity
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.ChatActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.adapter.ImageHAdapter
import com.yr.spin.ui.adapter.banner.BannerImgAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosVipDialog
import com.yr.spin.ui.mvp.contract.IProductDesContract
import com.yr.spin.ui.mvp.model.BannersBean
import com.yr.spin.ui.mvp.model.ProductEntity
import com.yr.spin.ui.mvp.presenter.IProductDesPresenter
import com.yr.spin.ui.weight.po.HListPopWindow
import com.yr.spin.utils.USpUtils

class ProductDesActivity: BaseMvpJkxClientActivity<IProductDesContract.View, IProductDesPresenter >(),
        IProductDesContract.View
{
    // The product id from the intent, or 0 when the intent has no "id" extra; 0 is still sent to
    // the presenter.
    private var id=0
    // A value of 1 means collected and any other value means not collected, both in initCollect
    // and in the toggle in onResonseCollect.
    private var isCollect=0
    // Set from the product reply, then overwritten by the number returned from each contact
    // request.
    private var mobile:String ? =null
    // Stays null until a reply with a non-null product arrives; every click handler that needs the
    // factory or product id checks it first.
    private var product: ProductEntity.ProductBean?=null
    private var bannerList:ArrayList<BannersBean>?=null
    // Set by the phone and chat buttons just before they share the requestVipTel call, and read in
    // onResoneVipTel to choose between dialing and chat.
    private var isMobileChat=true
    // The factory name, passed to the report screen from the "more" popup.
    private var name:String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_des)
        if (intent!=null){
            id=intent.getIntExtra("id",0)
        }
        // The request is sent before the views are wired up, so the handlers set in initView must
        // cope with product still being null when clicked.
        mPresenter.requestProductInfo(id)
        initView()
    }
    private fun initView(){
        // The status-bar spacer view is shown only on API 23 and above and stays at its layout
        // default otherwise.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            val mTv = findViewById<TextView>(R.id.tvStatusBar)
            mTv.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.mProductDClose).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.mProductDShop).setOnClickListener {
            if(product!=null){
                val intent=Intent(this,FirmDetailActivity::class.java)
                intent.putExtra("id",product!!.factoryId)
                startActivity(intent)
            }else{
                ToastUtils.showShort("详情获取失败，请重新获取")
            }
        }
        USpUtils.getInstance().userInfo
        findViewById<TextView>(R.id.mProductCollectTel).setOnClickListener {
            // The flag must be set before the request, because the reply handler reads it to
            // decide what to do.
            isMobileChat=true
            if(product!=null){
                mPresenter.requestVipTel(product!!.factoryId)
            }else{
                ToastUtils.showShort("详情获取失败，请重新获取")
            }
        }
        findViewById<TextView>(R.id.mProductCollectQm).setOnClickListener {
            isMobileChat=false
            if(product!=null){
                mPresenter.requestVipTel(product!!.factoryId)
            }else{
                ToastUtils.showShort("详情获取失败，请重新获取")
            }
        }
        findViewById<LinearLayout>(R.id.mProductDCollect).setOnClickListener {
            if(product!=null){
                // Sends the product's own id, not factoryId, always with the fixed second argument
                // 1; the local state is flipped only when the reply reports success.
                mPresenter.requestCollect(product!!.id,1)
            }else{
                ToastUtils.showShort("数据丢失，请重新进入")
            }
        }

        findViewById<ImageView>(R.id.mProductDMore).setOnClickListener {
            val popWindow= HListPopWindow(this)
        // Only the popWarn item is handled; clicks on any other popup item do nothing.
        popWindow.setOnPopListener { v ->
            when(v.id){
                R.id.popWarn->{
                    val intent=Intent(this,ReportActivity::class.java)
                    intent.putExtra("id",product?.factoryId)
                    intent.putExtra("name",name)
                    startActivity(intent)
                }
            }
        }
            popWindow.showAtBottom(findViewById<ImageView>(R.id.mProductDMore))
        }

        // When HomeDataUtils.isNeedHide() is true, the whole bottom button bar is removed from the
        // layout.
        if (HomeDataUtils.isNeedHide()){
            findViewById<LinearLayout>(R.id.mProductBtm).visibility=View.GONE
        }
    }
    // For example, an empty msg, or any msg containing the keyword, opens the VIP dialog, whose
    // button leads to VipActivity; any other text shows in a plain notice with a single button
    // that does nothing.
    private fun openVip(msg:String){
        // Messages unrelated to membership are shown as a plain notice; otherwise offer the VIP page
        if(!StringUtils.isEmpty(msg)&& !msg.contains("会员")){
            IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage(msg)
                    .setPositiveButton("确定", View.OnClickListener { })
                    .show()
        }else{
            IosVipDialog(this).setViputton {
                startActivity(Intent(this@ProductDesActivity, VipActivity::class.java))
            }.show()
        }
    }
    override fun createPresenter(): IProductDesPresenter {
        return IProductDesPresenter()
    }
    // A failed reply or a null body is ignored, so the page stays empty and the buttons keep
    // showing their "not loaded" toasts.
    override fun onResponseProductInfo(isSuccess: Boolean, data: ApiResponse<ProductEntity>?) {
        if(isSuccess&&data!=null){
            initData(data.data)
        }
    }

    private fun initData(productEntity: ProductEntity){
        // The banner and its container are hidden first, so a product without banner images shows
        // no banner at all.
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).visibility=View.GONE
        findViewById<RelativeLayout>(R.id.mProductBannRel).visibility=View.GONE
        if(productEntity.productBannerImages!=null&&productEntity.productBannerImages.size>0){
            bannerList= ArrayList()
            findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).visibility=View.VISIBLE
            findViewById<RelativeLayout>(R.id.mProductBannRel).visibility=View.VISIBLE
            bannerList=ArrayList()
            for (i in productEntity.productBannerImages.indices){
                val bannerBeans= BannersBean()
                // Each image path is made absolute by putting the image host in front, so
                // HOST_IMAGE + "a.jpg" for an imageUrl of "a.jpg".
                bannerBeans.img = UserPreference.HOST_IMAGE + productEntity.productBannerImages[i].imageUrl
                bannerList!!.add(bannerBeans)
            }
            initBanner()
        }
        // The product, mobile and factory name are stored only when product is present; otherwise
        // they keep their earlier values.
        if(productEntity.product!=null){
            mobile=productEntity.mobile
            product=productEntity.product
            name=productEntity.factoryName
            findViewById<TextView>(R.id.mProduceDes).text=productEntity.product.productDetailDescription
            // The price is shown as a range, so a minimum of 10 and a maximum of 20 display as
            // "10-20".
            findViewById<TextView>(R.id.mProductPrice).text="${productEntity.product.productMinPrice}-${productEntity.product.productMaxPrice}"
            findViewById<TextView>(R.id.mProductTitle).text=productEntity.product.productName
            findViewById<TextView>(R.id.mProductTipis).text=productEntity.product.productIntroduction
        }
        // The RecyclerView gets a layout manager and an adapter only when there are info images;
        // otherwise it stays empty.
        if (productEntity.productInfoImages!=null&&productEntity.productInfoImages.size>0){
            findViewById<RecyclerView>(R.id.mProductRecycleImg).layoutManager=LinearLayoutManager(this)
            val hAdapter=ImageHAdapter(productEntity.productInfoImages)
            findViewById<RecyclerView>(R.id.mProductRecycleImg).adapter=hAdapter
        }
        // The collect flag is applied even when product is null, so the collect button always
        // reflects the reply.
        isCollect=productEntity.isCollect
        initCollect()
    }



    // Called only from initData with a non-empty list, so the counter starts at "1/total", for
    // example "1/3" for three images.
    private fun initBanner() {
        if (bannerList != null && bannerList!!.size > 0) {
            val total = bannerList!!.size
            findViewById<TextView>(R.id.mProBannerNum).text="1/$total"
        } else {
            findViewById<TextView>(R.id.mProBannerNum).text="0/0"
        }
        val bannerImgAdapter = BannerImgAdapter(this, bannerList)
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).setAdapter(bannerImgAdapter)
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).setIndicatorGravity(
                IndicatorConfig.Direction.CENTER)
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).setIndicator(CircleIndicator(this))
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).setIndicatorPageChange()
        // A radius of 0 dp gives the banner square corners.
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).setBannerRound(SizeUtils.dp2px(0f).toFloat())
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Positions are zero-based, so selecting position 2 of 3 images shows "3/3".
            override fun onPageSelected(position: Int) {
                if (bannerList != null && bannerList!!.size > 0) {
                    val total = bannerList!!.size
                    findViewById<TextView>(R.id.mProBannerNum).text="${position+1}/$total"
                } else {
                    findViewById<TextView>(R.id.mProBannerNum).text="0/0"
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Started only after the adapter, indicator and page listener are in place.
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).start()
        // Tapping a banner image only logs its position.
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mProductBanner).setOnBannerListener(OnBannerListener<BannersBean> { data, position -> LogUtils.e(position) })
    }

    // On success the flag is flipped: 1 becomes 0, and 0 or any other value becomes 1. The server
    // message is shown whether or not the request succeeded, and the fallback toast appears only
    // when there is no response body.
    override fun onResonseCollect(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(isSuccess){
            isCollect=if(isCollect==1){
                0
            }else{
                1
            }
            initCollect()
        }
        if(data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("收藏失败，请重新上传")
        }
    }

    // On success, the number or chat account returned by the server is used according to
    // isMobileChat. On failure, the server message goes to openVip, which picks between a plain
    // notice and the VIP dialog.
    override fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?) {
        if (isSuccess){
            mobile=data!!.data.mobile
            if(isMobileChat){
                if (StringUtils.isEmpty(mobile)){
                    ToastUtils.showShort("对方电话为空，暂不可电话联系")
                }else{
                    // ACTION_DIAL only opens the dialer with the number filled in, so the call is
                    // placed by the user and no call permission is needed.
                    val phoneIntent = Intent("android.intent.action.DIAL")
                    val data = Uri.parse("tel:$mobile")
                    phoneIntent.data = data
                    startActivity(phoneIntent)
                }
            }else{
                if (StringUtils.isEmpty(data.data.imMobile)){
                    ToastUtils.showShort("对方账号为空，暂不可聊天")
                }else{
                    val intent=Intent(this,ChatActivity::class.java)
                    // The product is already non-null here, because requestVipTel is sent only
                    // after the click handler has checked it.
                    intent.putExtra("factoryId",product!!.factoryId)
                    // Chat is gated on imMobile being non-empty, and the chat target is imMobile.
                    intent.putExtra("userId",data.data.imMobile)
                    startActivity(intent)
                }
            }
        }else{
            val msg=data!!.msg
            openVip(msg)
        }
    }

    // Sets the icon, text colour and label together, so all three always agree with isCollect.
    private fun initCollect(){
        if(isCollect==1){
            findViewById<ImageView>(R.id.mProductCollectImg).setImageResource(R.mipmap.icon_x_check)
            findViewById<TextView>(R.id.mProductCollectTxt).setTextColor(resources.getColor(R.color.main_color2))
            findViewById<TextView>(R.id.mProductCollectTxt).text="已收藏"
        }else{
            findViewById<ImageView>(R.id.mProductCollectImg).setImageResource(R.mipmap.icon_x_uncheck)
            findViewById<TextView>(R.id.mProductCollectTxt).setTextColor(resources.getColor(R.color.font_666666))
            findViewById<TextView>(R.id.mProductCollectTxt).text="收藏"
        }
    }
}
