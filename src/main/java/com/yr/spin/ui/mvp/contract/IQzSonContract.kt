/*
 * One paged list request, filtered by type and an optional title, is answered by one View callback
 * carrying a nullable QzDEntity response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.QzDEntity

interface IQzSonContract{

    interface Presenter {
        fun requestQzList(page: Int, size: Int, type: Int, title:String?)
    }

    interface View:BaseView {
        fun onResponseQz(isSuccess: Boolean, data: ApiResponse<QzDEntity>?)
    }

}
