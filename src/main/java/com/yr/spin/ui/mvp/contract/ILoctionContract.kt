/*
 * Pairs a location picker with its presenter. One request loads GpsEntity data for an area code,
 * and the other loads a SortModel list with no arguments.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GpsEntity
import com.yr.spin.ui.mvp.model.SortModel

/**
 * 地址选择
 */
interface ILoctionContract {
    /**
     * Both callbacks take nullable data, so the screen must cope with a null payload.
     */
    interface View : BaseView {
        //地址列表
        fun onResonseLoction(isSuccess: Boolean, data: ApiResponse<GpsEntity>?)

        //热门列表
        fun onResponseLoctionOne(isSuccess: Boolean, data: ApiResponse<List<SortModel>>?)
    }

    interface Presenter {
        //地址
        fun requestLoction(adCode: String)

        //热门列表
        fun requestLocOne()
    }
}
