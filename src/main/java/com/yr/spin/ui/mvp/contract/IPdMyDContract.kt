/*
 * Pairs a detail screen with its presenter: one request loads a PtDetailEntity by id, and the
 * other loads a paged TelEntity phone list.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.PtDetailEntity
import com.yr.spin.ui.mvp.model.TelEntity

/**
 * 拼单[拼单详情]
 */
interface IPdMyDContract {
    interface View : BaseView {
        //拼单详情
        fun onPdDetail(isSuccess: Boolean, data: ApiResponse<PtDetailEntity>?)

        //电话
        fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?)
    }

    /**
     * requestMobile has the same signature as in IPdContract and IMyContract.
     */
    interface Presenter {
        //拼单详情
        fun requestPdDetail(id: Int)

        //电话
        fun requestMobile(page: Int, size: Int)
    }
}
