/*
 * A paged list contract: requestGdList takes page, size and a status filter named statu, and
 * onResoneGdList receives a GdyLEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GdyLEntity

/**
 * 跟单
 */
interface IHGdContract {

    interface View : BaseView {
        //跟单提单
        fun onResoneGdList(isSuccess: Boolean, data: ApiResponse<GdyLEntity>?)
    }

    interface Presenter {
        //跟单提单
        fun requestGdList(page: Int, size: Int, statu: Int)
    }
}
