/*
 * Runs a one-second countdown on a verification-code TextView. The view is disabled and shows the
 * seconds left; at zero it is re-enabled with its original colour and label. The timer is tied to
 * the view's attach state.
 */
package com.yr.spin.ui.data

import android.view.View
import android.widget.TextView
import com.yr.spin.R
import com.yr.spin.base.BaseActivity
import com.yr.spin.constant.UserPreference
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 获取验证码倒计时
 */
object CountDownUtil {
    fun performCountDown(view: TextView, context: BaseActivity) {
        view.isEnabled = false
        // If the count were 3, interval emits 0,1,2,3, which map to 3,2,1,0. take(count+1) ends
        // after the 0, so the last tick re-enables the view and the stream completes.
        val disposable = Observable.interval(0, 1, TimeUnit.SECONDS)  //  每一秒钟发出一个从0开始自动增长的整数序列
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .map { UserPreference.LoginCodeCountDownNum - it.toInt() }
            .take((UserPreference.LoginCodeCountDownNum + 1).toLong())
            .subscribe { integer ->
                if (integer > 0) {
                    view.setTextColor(context.resources.getColor(R.color.font_999999))
                    view.text = "$integer" + "s"
                } else {
                    view.setTextColor(context.resources.getColor(R.color.font_ff8500))
                    view.isEnabled = true
                    view.text = context.getString(R.string.logreg_get_verification_code)
                }
            }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            // Disposing stops ticks from writing to a detached view. The listener then removes
            // itself.
            override fun onViewDetachedFromWindow(v: View) {
                disposable.dispose()
                v.removeOnAttachStateChangeListener(this)
            }
        })
    }
}
