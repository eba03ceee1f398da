/*
 * Shows the outcome of one record fetched by the id passed in the launching intent. It asks the
 * presenter for the detail and builds the screen when `onPdDetail` is called back. The screen
 * shows up to six head images in a horizontal list, how many people are still needed, and a
 * countdown split across six digit boxes. The countdown subscription is kept in a field so that a
 * later detail response or `onDestroy` can stop it.
 */
package com.yr.spin.ui.activity.pt

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImageDAdapter
import com.yr.spin.ui.mvp.contract.IPdXContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.PdListEntity
import com.yr.spin.ui.mvp.model.PtDetailEntity
import com.yr.spin.ui.mvp.presenter.IPdXPresenter
import com.yr.spin.utils.RxCountDown

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList

class PdFinishActivity : BaseMvpJkxClientActivity<IPdXContract.View, IPdXPresenter>(), IPdXContract.View {
    private var ptLEntity: PdListEntity? = null
    private var pdId = 0
    /**
     * Holds the running countdown subscription. `onSubscribe` replaces it and `onDestroy` disposes
     * it, so no more ticks write to this screen's views once it is destroyed.
     */
    private var countDownDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pd_finish)
        initView()
    }

    private fun initView() {
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        // A missing extra gives 0, and 0 is still sent to the presenter as the id.
        pdId = intent.getIntExtra("id", 0)
        // The result comes back through `onPdDetail`, which fills in the views.
        mPresenter.requestPdDetail(pdId)
        findViewById<TextView>(R.id.mPtSub).setOnClickListener {
            val intent = Intent(this, MyPtDetailActivity::class.java)
            intent.putExtra("id", pdId)
            startActivity(intent)
        }
        // Closes `PdActivity`, `PdDetailActivity` and this screen together, leaving whatever
        // screen was below them.
        findViewById<TextView>(R.id.mReturnHome).setOnClickListener {
            ActivityUtils.finishActivity(PdActivity::class.java)
            ActivityUtils.finishActivity(PdDetailActivity::class.java)
            finish()
        }
    }

    override fun createPresenter(): IPdXPresenter {
        return IPdXPresenter()
    }

    override fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?) {

    }

    /**
     * Returns without changing any view when the call failed, the response is null, or its payload
     * is null.
     */
    override fun onPdDetail(isSuccess: Boolean, data: ApiResponse<PtDetailEntity>?) {
        if (isSuccess && data != null) {
            if (data.data == null) {
                return
            }
            val entity = data.data
            if (entity.headImages != null && entity.headImages.size > 0) {
                val list = ArrayList<CommonEntity>()
                // A `CommonEntity` is built for every URL, but only indexes 0 to 5 are added. For
                // example, nine URLs give six list items.
                entity.headImages.forEachIndexed { index, s ->
                    val commonEntity = CommonEntity()
                    commonEntity.imgUrl = s.toString()
                    if (index < 6) {
                        list.add(commonEntity)
                    }
                }
                val manager = LinearLayoutManager(this)
                manager.orientation = RecyclerView.HORIZONTAL
                findViewById<RecyclerView>(R.id.mPtHeadRecycle).layoutManager = manager
                val adapter = ImageDAdapter(list)
                findViewById<RecyclerView>(R.id.mPtHeadRecycle).adapter = adapter
            }
            if (entity.pileShopping != null) {
                ptLEntity = data.data.pileShopping
                // Uses the nested `pileShopping` counts. For example, minBuyNumber 5 and number 2
                // give 3, which is shown in `mPtPeople`. The "still needed" tip below reads the
                // outer entity's `number` instead.
                val needNum = data.data.pileShopping.minBuyNumber - data.data.pileShopping.number

                if (entity.number > 0) {
                    // Builds HTML so that the count shows in red inside the tip text. The same tip
                    // goes to both views.
                    val tips = "还差<font color='#FF0000'>" + "${entity.number}" + "人</font>" + "成团"
                    findViewById<TextView>(R.id.mPtPeopleNum).text = Html.fromHtml(tips)
                    findViewById<TextView>(R.id.mPtSXX).text = Html.fromHtml(tips)
                } else {
                    findViewById<TextView>(R.id.mPtPeopleNum).text = "已成团"
                    findViewById<TextView>(R.id.mPtSXX).text = "已成团"
                }
                findViewById<TextView>(R.id.mPtPeople).text = "...等${needNum}人"
                val downTime = entity.countDown
                // The timer starts only for a positive value. Otherwise the six boxes keep
                // whatever the layout sets.
                if (downTime > 0) {
                    RxCountDown.countdown(downTime).doOnSubscribe {

                    }.subscribe(object : Observer<Long> {
                        override fun onSubscribe(d: Disposable) {
                            // Disposes any earlier countdown first, so a repeated detail response
                            // does not leave two timers writing to the same boxes.
                            countDownDisposable?.dispose()
                            countDownDisposable = d
                        }

                        // Each value is split as a count of seconds. For example, 90061 gives day
                        // 1, hour 1, minutes 1 and second 1. Then hour becomes 25, so the text is
                        // "25", "01", "01".
                        override fun onNext(ms: Long) {
                            // Split the remaining time into two-digit hours, minutes and seconds
                            var time = ms
                            var day = time / (60 * 60 * 24)
                            time -= day * (60 * 60 * 24)

                            var hour = time / (60 * 60)
                            time -= hour * (60 * 60)

                            var minutes = time / 60
                            time -= minutes * 60

                            var second = time / 1

                            // Days are folded into hours, so the hour text can grow past two
                            // digits, for example 125 for five days and five hours.
                            hour += day * 24

                            var hourText = ""
                            if (hour < 10) {
                                hourText = "0${hour}"
                            } else {
                                hourText = "${hour}"
                            }
                            var minuteText = ""
                            if (minutes < 10) {
                                minuteText = "0${minutes}"
                            } else {
                                minuteText = "${minutes}"
                            }
                            var secondText = ""
                            if (second < 10) {
                                secondText = "0${second}"
                            } else {
                                secondText = "${second}"
                            }
                            // Each box shows one digit, except that the first hour box holds all
                            // leading hour digits.
                            findViewById<TextView>(R.id.mPtTime1).text = hourText.substring(0, hourText.length - 1);
                            // For example, hourText "125" puts "12" in the first box and "5" in
                            // the second. Hours are zero-padded to at least two characters, so the
                            // first box is never empty.
                            findViewById<TextView>(R.id.mPtTime2).text = hourText.substring(hourText.length - 1);
                            // Minutes and seconds are always below 60 after the subtraction, so
                            // their padded text is always exactly two characters and these fixed
                            // indexes hold.
                            findViewById<TextView>(R.id.mPtTime3).text = minuteText.substring(0, 1);
                            findViewById<TextView>(R.id.mPtTime4).text = minuteText.substring(1, 2);
                            findViewById<TextView>(R.id.mPtTime5).text = secondText.substring(0, 1);
                            findViewById<TextView>(R.id.mPtTime6).text = secondText.substring(1, 2);
                        }

                        // Errors and completion are ignored, so the boxes keep the last values
                        // written by `onNext`.
                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }

                    })
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the countdown before the activity is torn down, and clears the field so the old
        // subscription is not disposed twice.
        countDownDisposable?.dispose()
        countDownDisposable = null
        super.onDestroy()
    }

    override fun onPdOrder(isSuccess: Boolean, data: ApiResponse<String>?) {


    }
}
