/*
 * Backs a paged list screen. The presenter loads pages filtered by status and can cancel or
 * confirm the price of an entry by id, reporting each result to the View.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GdDEntity

/**
 * 跟单列表
 */
interface IGdMContract {
    interface View : BaseView {
        //跟单列表
        fun onGDList(isSuccess: Boolean, data: ApiResponse<GdDEntity>?)

        //取消跟单
        fun onGDCancel(isSuccess: Boolean, data: ApiResponse<String>?)

        //确认价格
        fun onGDSurePrice(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * Page, size and status are plain Int values with no range fixed by this contract.
     */
    interface Presenter {
        //跟单列表
        fun requestGdList(page: Int, size: Int, status: Int)

        //取消跟单
        fun requestGdCancel(id: Int)

        //确认价格
        fun requestGdSure(id: Int)
    }
}
