/*
 * Two Presenter requests share one signature of score, order id and content, and the View has a
 * single onResponseComment callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse

interface IWlScoreContract{

    interface Presenter {
        fun requestComment(score: Int, orderId: Int, content: String)
        fun requestComment2(score: Int, orderId: Int, content: String)
    }

    interface View:BaseView {
        fun onResponseComment(isSuccess: Boolean, data: ApiResponse<String>?)
    }

}
