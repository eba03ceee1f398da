/*
 * The Presenter loads a type list and a paged list filtered by name, and unlike IQZListContract
 * the list callback carries ZpATLEntity rather than ZpLEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ZpATLEntity
import com.yr.spin.ui.mvp.model.ZpLEntity

interface IZpListContract{

    interface Presenter {
        fun requestZpTypeList()
        fun requestZpList(page: Int,size:Int,name:String)
    }

    interface View:BaseView {
        fun onZpTypelist(isSuccess:Boolean,data: ApiResponse<ZpLEntity>?)
        fun onZplist(isSuccess:Boolean,data: ApiResponse<ZpATLEntity>?)
    }

}
