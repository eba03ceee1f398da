/*
 * Shows one product's detail, fetched by the "id" extra, and lets the user pick a quantity and
 * move on to PdOrderDActivity. onCreate requests the detail, and onPdDetail fills the banner, up
 * to six head images, prices, text, people counts and a live countdown from the response. Three
 * fields carry state between callbacks. ptLEntity is set by onPdDetail and read by the buy button;
 * bannerList is built before initBanner and read again by its page listener; countDownDisposable
 * lets onDestroy stop the timer. Every view lookup needs setContentView to have run first, which
 * onCreate does before anything else.
 */
package com.yr.spin.ui.activity.pt

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnPageChangeListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImageDAdapter
import com.yr.spin.ui.adapter.banner.BannerImgAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosBottomDialog
import com.yr.spin.ui.dialog.OnTxListener
import com.yr.spin.ui.mvp.contract.IPdXContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.BannersBean
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.PdListEntity
import com.yr.spin.ui.mvp.model.PtDetailEntity
import com.yr.spin.ui.mvp.presenter.IPdXPresenter
import com.yr.spin.utils.RxCountDown
import com.yr.spin.utils.share.WxShareUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class PdDetailActivity : BaseMvpJkxClientActivity<IPdXContract.View, IPdXPresenter>(),
    IPdXContract.View {

    /**
     * The layout is inflated first because initData and initLisener both call findViewById, which
     * would return null before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pd_detail)
        initData()
        initLisener()
    }


    /**
     * Defaults to 0 when the launching Intent has no "id" extra, and 0 is then sent to
     * requestPdDetail as is.
     */
    private var id_2 = 0   //商品id
    /**
     * Stays null until onPdDetail receives a pileShopping, so the buy button does nothing before
     * the detail has loaded.
     */
    var ptLEntity: PdListEntity? = null
    private fun initData() {
        id_2 = intent.getIntExtra("id", 0)
        mPresenter.requestPdDetail(id_2)
        // For workers the buy button is hidden, so its listener below can never be reached.
        if (HomeDataUtils.isWorker()) {
            findViewById<TextView>(R.id.mPtBtm).visibility = View.GONE
        }

    }

    private fun initLisener() {
        findViewById<ImageView>(R.id.mPTDClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.mPtDShare).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                WxShareUtils.shareDialog(this@PdDetailActivity)
            }
        })

        // Opens a bottom dialog with only a title and no purchase data, and lets it be dismissed
        // by the user.
        findViewById<LinearLayout>(R.id.mPtPlay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                IosBottomDialog(this@PdDetailActivity).setDialogCancelable(true)
                    .setDialogTitle("活动规则", true).show()
            }
        })
        findViewById<TextView>(R.id.mPtBtm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Guards against tapping buy before the response arrives; the !! calls below rely
                // on this check, and on nothing clearing the field afterwards.
                if (ptLEntity != null) {
                    IosBottomDialog(this@PdDetailActivity)
                        .setDialogTitle("请选择购买数量", false)
                        .setPtData(ptLEntity!!.earnest, ptLEntity!!.minBuyNumber)
                        .setPosButton("立即购买", object : View.OnClickListener {
                            override fun onClick(view: View) {

                            }
                        }).OnTxListener(object : OnTxListener {
                            // The dialog reports the chosen quantity as text, and it is passed on
                            // unparsed as the "num" string extra alongside the entity's own id.
                            override fun onViewTxt(s: String?) {
                                LogUtils.e(s)
                                val intent =
                                    Intent(this@PdDetailActivity, PdOrderDActivity::class.java)
                                intent.putExtra("id", ptLEntity!!.id)
                                intent.putExtra("num", s)
                                startActivity(intent)
                            }
                        }).show()
                }
            }
        })
    }

    override fun createPresenter(): IPdXPresenter {
        return IPdXPresenter()
    }

    /**
     * Holds only the latest countdown subscription, so onDestroy can stop its ticks before the
     * views it updates are gone.
     */
    private var countDownDisposable: Disposable? = null

    override fun onDestroy() {
        // Disposing here keeps the countdown observer from calling findViewById on a destroyed
        // activity.
        countDownDisposable?.dispose()
        countDownDisposable = null
        super.onDestroy()
    }

    /**
     * Renders nothing when the call failed or the body is null, so the views keep their layout
     * defaults.
     */
    override fun onPdDetail(isSuccess: Boolean, data: ApiResponse<PtDetailEntity>?) {
        if (isSuccess) {
            if (data != null && data.data != null) {
                val ptDetailEntity = data.data
                if (ptDetailEntity.pileShoppingImages != null && ptDetailEntity.pileShoppingImages.size > 0) {
                    // A fresh list replaces any earlier one, and each image path gets
                    // UserPreference.HOST_IMAGE prepended to form a full address.
                    bannerList = ArrayList()
                    for (imageBean in ptDetailEntity.pileShoppingImages) {
                        val data = BannersBean()
                        data.img = UserPreference.HOST_IMAGE + imageBean.image.toString()
                        bannerList!!.add(data)
                    }
                    // The banner is set up only when at least one image exists; with none it is
                    // never started and mPTBannerNum keeps its layout text.
                    initBanner()
                }
                if (ptDetailEntity.headImages != null && ptDetailEntity.headImages.size > 0) {
                    val mDatas: ArrayList<CommonEntity> = ArrayList()
                    var index = 0
                    for (headImageBean in ptDetailEntity.headImages) {
                        val commonD: CommonEntity = CommonEntity()
                        commonD.imgUrl = headImageBean.toString()
                        // Only the first six head images are kept, so a response with 8 entries
                        // shows 6 while the loop still counts all 8.
                        if (index < 6) {
                            mDatas.add(commonD)
                        }
                        index++
                    }

                    // The head images scroll horizontally in a single row.
                    val linearLayoutManager = LinearLayoutManager(this@PdDetailActivity)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    findViewById<RecyclerView>(R.id.mPtHeadRecycle).layoutManager =
                        linearLayoutManager
                    val mGPNAdapter = ImageDAdapter(mDatas)
                    findViewById<RecyclerView>(R.id.mPtHeadRecycle).adapter = mGPNAdapter
                }
                if (ptDetailEntity.pileShopping != null) {
                    // Saved for the buy button's click handler, which reads earnest, minBuyNumber
                    // and id from it.
                    ptLEntity = ptDetailEntity.pileShopping
                    findViewById<TextView>(R.id.mPtPrice).text =
                        "" + ptDetailEntity.pileShopping.pilePrice
                    findViewById<TextView>(R.id.mPtOrginPrice).text =
                        "¥" + ptDetailEntity.pileShopping.originalPrice
                    // OR-ing keeps the paint's existing flags and adds a strike-through on the
                    // original price.
                    findViewById<TextView>(R.id.mPtOrginPrice).paint.flags =
                        findViewById<TextView>(R.id.mPtOrginPrice).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                    findViewById<TextView>(R.id.mPtName).text = ptDetailEntity.pileShopping.name
                    findViewById<TextView>(R.id.mPtDes).text =
                        ptDetailEntity.pileShopping.introduction
                    findViewById<TextView>(R.id.mPtPilePrice).text =
                        "定金¥" + ptDetailEntity.pileShopping.earnest
                    findViewById<TextView>(R.id.mPtPileNum).text =
                        "" + ptDetailEntity.pileShopping.pileNumber.toString() + "人团"
                    // pileNumber minus number, so with pileNumber 5 and number 2 the "...等" label
                    // reads 3.
                    val otherP =
                        ptDetailEntity.pileShopping.pileNumber - ptDetailEntity.number

                    // Any positive number is shown in red inside an HTML snippet; zero or less
                    // switches to the plain completed text.
                    if (ptDetailEntity.number > 0) {
                        findViewById<TextView>(R.id.mPtPeopleNum).text = Html.fromHtml(
                            "还差<font color='#FF0000'>" + ptDetailEntity.number.toString() + "人</font>成团"
                        )
                    } else {
                        findViewById<TextView>(R.id.mPtPeopleNum).text = "已成团"
                    }
                    findViewById<TextView>(R.id.mPtPeople).text = "...等" + otherP + "人"

                    val leaveTime = ptDetailEntity.countDown
                    // A countdown of zero or less starts no timer, so the six digit views keep
                    // their layout defaults.
                    if (leaveTime > 0) {
                        RxCountDown.countdown(leaveTime)
                            .doOnSubscribe(Consumer<Disposable> { })
                            .subscribe(object : Observer<Any> {
                                override fun onSubscribe(d: Disposable) {
                                    // Captured on subscribe so that onDestroy can dispose it.
                                    countDownDisposable = d
                                }

                                override fun onNext(t: kotlin.Any) {
                                    // Each emitted value is cast to Number and handled as
                                    // remaining seconds by the Long overload below.
                                    onNext((t as Number).toLong())
                                }

                                // Shows the remaining time as hours, minutes and seconds, two digits each
                                fun onNext(time: Long) {
                                    // Days are folded back into hours, so 90061 s gives day 1,
                                    // remainder 3661, totalHour 25, then minute 1 and second 1,
                                    // shown as "25", "01", "01".
                                    val day = time / 24 / 3600
                                    var hour = time % (24 * 3600)
                                    val totalHour = day * 24 + hour / 3600
                                    hour %= 3600
                                    var minute = hour / 60
                                    var second = hour - minute * 60

                                    var hourStr = totalHour.toString() + "";
                                    if (totalHour < 10) {
                                        hourStr = "0$totalHour"
                                    }

                                    var minuteStr = minute.toString() + "";
                                    if (minute < 10) {
                                        minuteStr = "0$minute"
                                    }
                                    var secondStr = second.toString() + "";
                                    if (second < 10) {
                                        secondStr = "0$second"
                                    }

                                    // mPtTime1 takes every hour digit except the last, so 125
                                    // hours splits as "12" and "5". Minutes and seconds are always
                                    // two characters after padding.
                                    findViewById<TextView>(R.id.mPtTime1).text = hourStr.substring(0, hourStr.length - 1)
                                    findViewById<TextView>(R.id.mPtTime2).text = hourStr.substring(hourStr.length - 1)
                                    findViewById<TextView>(R.id.mPtTime3).text = minuteStr.substring(0, 1)
                                    findViewById<TextView>(R.id.mPtTime4).text = minuteStr.substring(1, 2)
                                    findViewById<TextView>(R.id.mPtTime5).text = secondStr.substring(0, 1)
                                    findViewById<TextView>(R.id.mPtTime6).text = secondStr.substring(1, 2)
                                }


                                override fun onError(e: Throwable) {}
                                override fun onComplete() {}
                            })
                    }
                    // productInfo is rendered as HTML markup rather than plain text.
                    findViewById<TextView>(R.id.mPtInfo).text =
                        Html.fromHtml(ptDetailEntity.pileShopping.productInfo)

                }
            }
        }
    }

    override fun onPdOrder(isSuccess: Boolean, data: ApiResponse<String>?) {
    }

    override fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?) {
    }


    /**
     * Written by onPdDetail and read both when the banner is set up and on every page change.
     */
    private var bannerList: ArrayList<BannersBean>? = null

    /**
     * Sets the counter to "1/total" before the first page shows, then builds the adapter,
     * indicator and rounded corners, and starts the banner after the page listener is attached.
     */
    private fun initBanner() {

        // A null or empty list shows "0/0". onPdDetail only calls this method with at least one
        // image, though.
        if (bannerList != null) {
            if (bannerList!!.size > 0) {
                val total: Int = bannerList!!.size
                findViewById<TextView>(R.id.mPTBannerNum).text = "1/$total"
            } else {
                findViewById<TextView>(R.id.mPTBannerNum).text = "0/0"
            }
        } else {
            findViewById<TextView>(R.id.mPTBannerNum).text = "0/0"
        }

        val adapter = BannerImgAdapter(this@PdDetailActivity, bannerList)
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).setAdapter(adapter)
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).setIndicatorGravity(IndicatorConfig.Direction.CENTER)
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).setIndicator(CircleIndicator(this@PdDetailActivity))
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).setIndicatorPageChange()
        // Corner radius is 1 dp converted to pixels for the current screen density.
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).setBannerRound(
            SizeUtils.dp2px(
                1f
            ).toFloat()
        )
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // position is zero-based, so with 3 images the first page reads "1/3" and the last
            // "3/3".
            override fun onPageSelected(position: Int) {


                if (bannerList != null) {
                    if (bannerList!!.size > 0) {
                        val total: Int = bannerList!!.size
                        findViewById<TextView>(R.id.mPTBannerNum).text = "" + (position + 1) + "/" + total
                    } else {
                        findViewById<TextView>(R.id.mPTBannerNum).text = "0/0"
                    }
                } else {
                    findViewById<TextView>(R.id.mPTBannerNum).text = "0/0"
                }

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Called last, after the adapter, indicator and listener are all in place.
        findViewById<Banner<BannersBean, BannerImgAdapter>>(R.id.mPtDBanner).start()
    }
}
