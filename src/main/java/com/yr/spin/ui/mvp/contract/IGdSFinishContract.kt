/*
 * Pairs an order-completion screen with a presenter whose single request sends cost, content,
 * order id, quantity and score together.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse

/**
 * 订单完成
 */
interface IGdSFinishContract {

    interface View : BaseView {
        //完成订单
        fun onResponseSFinish(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * allCost is a Double, while productQuantity and score are Int.
     */
    interface Presenter {
        //完成订单
        fun requestSFinish(
            allCost: Double,
            content: String,
            orderId: Int,
            productQuantity: Int,
            score: Int
        )
    }
}
