/*
 * Pairs a complaint screen with its presenter: requestCompent sends only an id, and the reply
 * comes back to onCompent as an AboutEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AboutEntity

/**
 * 投诉处理
 */

interface ICompentContract {

    interface View : BaseView {
        //投诉提交
        fun onCompent(isSuccess: Boolean, data: ApiResponse<AboutEntity>?)
    }

    interface Presenter {
        //投诉提交
        fun requestCompent(id: Int)
    }
}
