/*
 * Pairs the personal screen with a presenter that loads a paged phone list and checks for an app
 * update, each answered by a View callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.model.UpdateEntity

/**
 * 个人
 */
interface IMyContract {

    interface View : BaseView {
        //电话
        fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?)

        //检查升级
        fun onResponseUpdateApp(isSuccess: Boolean, data: ApiResponse<UpdateEntity>?)
    }

    /**
     * requestUpdateApp takes no arguments, and its result arrives as an UpdateEntity.
     */
    interface Presenter {
        //电话
        fun requestMobile(page: Int, size: Int)

        //检查升级
        fun requestUpdateApp()
    }
}
