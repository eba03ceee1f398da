/*
 * Serves a collection list screen: the presenter fetches pages of collected items by type and
 * requests call details, and each reply reaches the View as a nullable ApiResponse.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ProEnEntity

/**
 * 我的收藏
 */
interface ICollectionContract {

    /**
     * onResoneVipTel also receives the mobile and factoryId, both nullable, next to the chat
     * header payload.
     */
    interface View : BaseView {
        //收藏列表
        fun onfindCollection(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?)

        //拨打电话
        fun onResoneVipTel(
            isSuccess: Boolean,
            mobile: String?,
            factoryId: Int?,
            data: ApiResponse<ChatHeadEntity>?
        )
    }

    interface Presenter {
        //收藏列表
        fun requestFindCollection(type: Int, page: Int, size: Int)

        //拨打电话
        fun requestVipTel(id: Int, mobile: String?)
    }
}
