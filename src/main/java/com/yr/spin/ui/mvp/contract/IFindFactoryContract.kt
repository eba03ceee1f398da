/*
 * Pairs a factory search screen with its presenter, which runs paged searches and requests call
 * details for a chosen factory.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ProEnEntity

/**
 * 搜索厂家
 */
interface IFindFactoryContract {

    /**
     * onResoneVipTel gets the mobile and factoryId as nullable values next to the chat header
     * response.
     */
    interface View : BaseView {

        //搜索厂家
        fun onfindFactory(isSuccess: Boolean, data: ApiResponse<ProEnEntity>?)

        //拨打电话
        fun onResoneVipTel(
            isSuccess: Boolean,
            mobile: String?,
            factoryId: Int?,
            data: ApiResponse<ChatHeadEntity>?
        )
    }

    /**
     * In requestFindFac, page, size and sort are required, while areaCode, factoryType, name and
     * type may be null.
     */
    interface Presenter {

        //搜索厂家
        fun requestFindFac(
            areaCode: String?,
            factoryType: String?,
            name: String?,
            page: Int,
            size: Int,
            sort: String,
            type: String?
        )

        //拨打电话
        fun requestVipTel(id: Int, mobile: String?)
    }
}
