/*
 * Loads the dynamics list for one order id and hands the View a list of
 * GdDMEntity.OrderFollowDynamics, the nested type from the detail model.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GdDMEntity

/**
 * 跟单日志
 */
interface IGdStatuLContract {

    interface View : BaseView {
        //日志详情
        fun onGDStatuList(isSuccess: Boolean, data: ApiResponse<List<GdDMEntity.OrderFollowDynamics>>?)
    }

    interface Presenter {
        //日志详情
        fun requestGdStatuList(orderId: Int)
    }
}
