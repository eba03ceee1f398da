/*
 * The Presenter pages through records filtered by status and cancels one by id, and the View
 * receives the list as WlMyEntity along with the cancel result.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WlMyEntity

interface IWlMContract{

    interface Presenter {
        fun requestWlList(page: Int, size: Int, status:Int)
        fun requestWlCancel(id: Int)
    }

    interface View:BaseView {
        fun onWlList(isSuccess: Boolean, data: ApiResponse<WlMyEntity>?)
        fun onWlCancel(isSuccess: Boolean, data: ApiResponse<String>?)
    }

}
