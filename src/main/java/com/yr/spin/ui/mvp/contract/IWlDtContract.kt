/*
 * Four Presenter requests each take an id, and the View gets info, cancel and SjJD outcomes
 * through callbacks with a success flag and a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WlMyEntity

interface IWlDtContract{

    interface Presenter {
        fun requestWlInfo(id: Int)
        fun requestWlCancel(id: Int)
        fun requestSjJD(id: Int)
        fun requestSjInfo(id: Int)
    }

    interface View:BaseView {
        /**
         * Info arrives as WlMyEntity, the same type onWlList receives in IWlMContract.
         */
        fun onWlInfo(isSuccess: Boolean, data: ApiResponse<WlMyEntity>?)
        fun onWlCancel(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResoneSjJD(isSuccess: Boolean,data: ApiResponse<String>?)
    }

}
