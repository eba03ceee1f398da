/*
 * Drives a detail screen for one record by id. The presenter can load its details, cancel it or
 * confirm its price, with a View callback for each reply.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GdDMEntity

/**
 * 跟单详情
 */
interface IGdDontract {
    /**
     * onGDInfo carries a GdDMEntity, whose nested OrderFollowDynamics type is also the list item
     * in IGdStatuLContract.
     */
    interface View : BaseView {
        //跟单详情
        fun onGDInfo(isSuccess: Boolean, data: ApiResponse<GdDMEntity>?)

        //取消订单
        fun onGDCancel(isSuccess: Boolean, data: ApiResponse<String>?)

        //确认价格
        fun onGDSurePrice(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    interface Presenter {
        //跟单详情
        fun requsetGdInfo(id: Int)

        //日志详情
        fun requsetGDYInfo(id: Int)

        //取消订单
        fun requestGdCancel(id: Int)

        //确认价格
        fun requestGdSure(id: Int)
    }
}
