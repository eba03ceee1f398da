/*
 * Pairs the main screen with a presenter that loads a paged, status-filtered list and calls
 * requestBoundWx with a type and an openId.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GdDEntity

/**
 * 主页面
 */
interface IMainContract {
    interface View : BaseView {
        //通知列表
        fun onGDList(isSuccess: Boolean, data: ApiResponse<GdDEntity>?)

        /**
         * Receives the string reply that goes with requestBoundWx.
         */
        fun boundWx(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    interface Presenter {
        //通知列表
        fun requestGdList(page: Int, size: Int, status: Int)
        //消息推送
        fun requestBoundWx(type:Int, openId:String)
    }
}
