/*
 * Pairs a design list screen with its presenter, which loads pages by status and sends a single
 * item id to requestSjJD.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.SjDEntity

/**
 * 设计
 */
interface IHSjContract {

    interface View : BaseView {
        //设计列表
        fun onResoneSjList(isSuccess: Boolean, data: ApiResponse<SjDEntity>?)

        //设计截单
        fun onResoneSjJD(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * Both replies reach the screen through View callbacks as nullable ApiResponse values.
     */
    interface Presenter {
        //设计列表
        fun requestSjList(page: Int, size: Int, statu: Int)

        //设计截单
        fun requestSjJD(id: Int)
    }
}
