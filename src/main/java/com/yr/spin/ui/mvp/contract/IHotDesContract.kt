/*
 * Pairs a detail screen with its presenter: requestHotInfo loads a HotDesEntity by id, and
 * requestHotComment posts text for that id.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.HotDesEntity

/**
 * 爆款详情
 */
interface IHotDesContract {

    interface View : BaseView {
        //爆款详情
        fun onHotInfo(isSuccess: Boolean, data: ApiResponse<HotDesEntity>?)

        //评论
        fun onHotCommet(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * The comment reply is only a string response.
     */
    interface Presenter {
        //爆款详情
        fun requestHotInfo(id: Int)

        //评论
        fun requestHotComment(id: Int, content: String)
    }
}
