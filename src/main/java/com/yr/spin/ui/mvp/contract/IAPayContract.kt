/*
 * Pairs a payment screen with its presenter. Each request takes only an order number, and its
 * matching View callback gets a success flag and a nullable ApiResponse.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WechatEntity

/**
 * 预约支付
 */
interface IAPayContract {

    /**
     * The two callbacks differ only in payload: a plain string for one channel and a WechatEntity
     * for the other.
     */
    interface View : BaseView {
        //支付宝
        fun onResponseApliy(isSuccess: Boolean, data: ApiResponse<String>?)

        //微信
        fun onResponseWechat(isSuccess: Boolean, data: ApiResponse<WechatEntity>?)
    }

    interface Presenter {
        //支付宝
        fun requestApily(orderNum: String)

        //微信
        fun requestWechat(orderNum: String)
    }
}
