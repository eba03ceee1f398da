/*
 * Drives the home screen. The presenter loads home data for an optional code, the user profile,
 * location data for an area code, and call details. Each reply goes to a matching View callback
 * with a success flag and a nullable ApiResponse.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.GpsEntity
import com.yr.spin.ui.mvp.model.HEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

/**
 * 首页
 */
interface IHomeContract {

    /**
     * onResoneVipTel also returns the mobile and factory values, both nullable.
     */
    interface View : BaseView {
        //首页数据
        fun onResponseHomeData(isSuccess: Boolean, data: ApiResponse<HEntity>?)

        //个人信息
        fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?)
        //二级地址
        fun onResonseLoction(isSuccess: Boolean, data: ApiResponse<GpsEntity>?)

        //拨打电话
        fun onResoneVipTel(
            isSuccess: Boolean,
            mobile: String?,
            factory: Int?,
            data: ApiResponse<ChatHeadEntity>?
        )
    }

    /**
     * requestHomeData accepts a null code, while requestLoction requires a non-null adCode.
     */
    interface Presenter {
        //首页数据
        fun requestHomeData(code: String?)

        //个人信息
        fun requestUserinfo()

        //二级地址
        fun requestLoction(adCode: String)

        //拨打电话
        fun requestVipTel(id: Int, mobile: String?)
    }
}
