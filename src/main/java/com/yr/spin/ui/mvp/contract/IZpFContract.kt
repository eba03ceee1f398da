/*
 * The Presenter loads a type list and adds or updates a ZpLEntity.ZpListEntity, and the View gets
 * each result through a flag and a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ZpLEntity

interface IZpFContract{

    interface Presenter {
        fun requestZpTypeList()
        /**
         * Add and update take the same nested entity type.
         */
        fun requestZpAdd(zpLEntity: ZpLEntity.ZpListEntity)
        fun requestZpUpdate(zpLEntity: ZpLEntity.ZpListEntity)
    }

    interface View:BaseView {
        fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?)
        fun onZpAdd(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onZpUpdate(isSuccess: Boolean, data: ApiResponse<String>?)
    }

}
