/*
 * Pages a training list: requestHotList takes page and size, and onHotList receives the HotEntity
 * page in a nullable ApiResponse.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.HotEntity

/**
 * 热门培训
 */
interface IHotListContract {
    interface View : BaseView {
        //热门培训
        fun onHotList(isSuccess: Boolean, data: ApiResponse<HotEntity>?)
    }

    interface Presenter {
        //热门培训
        fun requestHotList(page: Int, size: Int)
    }
}
