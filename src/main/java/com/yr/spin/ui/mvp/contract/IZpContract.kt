/*
 * Five Presenter methods for list, down, up, delete and cause are matched by five View callbacks,
 * each with a success flag and a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ZpLEntity

interface IZpContract{

    interface Presenter {
        /**
         * The list is filtered by both status and type, and down and up also take a type while
         * delete and cause take only an id.
         */
        fun requestZpList(page: Int,size:Int,status:Int,type:Int)
        fun requestZpDown(id: Int,type:Int)
        fun requestZpUp(id: Int,type:Int)
        fun requestZpDel(id: Int)
        fun requestZpCause(id: Int)
    }

    interface View:BaseView {
        fun onZplist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?)
        fun onZpDown(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onZpUp(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onZpDel(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onZpCause(isSuccess: Boolean, data: ApiResponse<String>?)
    }

}
