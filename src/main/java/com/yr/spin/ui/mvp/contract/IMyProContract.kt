/*
 * Backs a list of the user's own items. The presenter can load pages by type, delete by id, or
 * change listing status by id, with one View callback per request.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ProEnEntity

/**
 * 样品/订货
 */
interface IMyProContract {

    interface View : BaseView {
        //列表
        fun onMyPro(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?)

        //删除
        fun onMyproUpDel(isSuccess: Boolean, data: ApiResponse<String>?)

        //上下架
        fun onMyproUpDown(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * requestProUpdDown passes the target status, and its allowed values are not defined here.
     */
    interface Presenter {
        //列表
        fun requestPro(page: Int, size: Int, type: Int)

        //删除
        fun requestProDel(id: Int)

        //上下架
        fun requestProUpdDown(id: Int, status: Int)
    }
}
