/*
 * The Presenter fetches a type list and a paged list filtered by name, and both View callbacks
 * receive the same ZpLEntity response type.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ZpLEntity

interface IQZListContract{

    interface Presenter {
        fun requestZpTypeList()
        fun requestZpList(page: Int,size:Int,name:String)
    }

    interface View:BaseView {
        fun onZpTypelist(isSuccess:Boolean,data: ApiResponse<ZpLEntity>?)
        fun onZplist(isSuccess:Boolean,data: ApiResponse<ZpLEntity>?)
    }

}
