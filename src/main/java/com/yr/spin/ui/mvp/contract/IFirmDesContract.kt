/*
 * Drives a factory detail screen. By factory id, the presenter loads details, fetches the phone
 * contact and toggles collection, and one View callback answers each request.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FirmDesEntity

/**
 * 厂家详情
 */
interface IFirmDesContract {

    /**
     * Unlike the list contracts, onResoneVipTel here takes no mobile or factoryId, only the chat
     * header response.
     */
    interface View : BaseView {
        //厂家详情
        fun onResponseFactoryInfo(isSuccess: Boolean, data: ApiResponse<FirmDesEntity>?)

        //获取电话
        fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?)

        //收藏\取消
        fun onResonseCollect(isSuccess: Boolean, data: ApiResponse<String>?)

    }

    /**
     * requestCollect takes a type next to the id, and its values are not defined in this contract.
     */
    interface Presenter {
        //厂家详情
        fun requestFactoryInfo(id: Int)

        //获取电话
        fun requestVipTel(id: Int)

        //收藏\取消
        fun requestCollect(id: Int, type: Int)
    }
}
