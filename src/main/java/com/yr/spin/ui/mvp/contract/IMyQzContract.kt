/*
 * Backs a list of the user's own postings. The presenter loads pages by type and can delete,
 * change status or cancel an entry by id. Each action has its own View callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.QzDEntity

/**
 * 求职/招聘
 */
interface IMyQzContract {

    /**
     * Every callback receives a success flag and a nullable ApiResponse.
     */
    interface View : BaseView {
        //列表
        fun onMyQzList(isSuccess: Boolean, data: ApiResponse<QzDEntity>?)

        //删除
        fun onMyQzUpDel(isSuccess: Boolean, data: ApiResponse<String>?)

        //上下架
        fun onMyQzUpDown(isSuccess: Boolean, data: ApiResponse<String>?)

        //取消
        fun onMyQzCan(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * Only requestQz pages its results; the other three act on a single id.
     */
    interface Presenter {
        //列表
        fun requestQz(page: Int, size: Int, type: Int)

        //删除
        fun requestQzDel(id: Int)

        //上下架
        fun requestQzUpdDown(id: Int, status: Int)

        //取消
        fun requestQzCan(id: Int)
    }
}
