/*
 * Pairs a comment screen with its presenter: requestComment sends a score, an order id and text,
 * and the View gets a string reply.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse

/**
 * 发表评论
 */
interface ICommentContract {

    interface View : BaseView {
        //发表评论
        fun onResponseComment(isSuccess: Boolean, data: ApiResponse<String>?)

    }

    interface Presenter {
        //发表评论
        fun requestComment(score: Int, orderId: Int, content: String)
    }
}
