/*
 * The Presenter fetches a paged mobile list, user info, a Wx login by code, a bound account by
 * type and openId, and MDR data, and View callbacks report each with a flag and a nullable
 * response.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity

interface ISettingContract{

    interface Presenter {
        fun requestMobile(page: Int, size: Int)
        fun requestUserinfo()
        fun requestWxLogin(code:String)
        fun requestBoundWx(type: Int, openId: String)
        /**
         * requestMDR has a Boolean-taking overload and a no-argument one, and the View has two MDR
         * callbacks, one with a String payload and one with a ChatHeadEntity payload.
         */
        fun requestMDR(state :Boolean)
        fun requestMDR()
    }

    interface View:BaseView {
        fun onResponseMobile(isSuccess: Boolean,data: ApiResponse<TelEntity>?)
        fun onResponseUserInfo(isSuccess: Boolean,data:ApiResponse<UserInfoEntity>?)
        fun onResponseWxLogin(isSuccess: Boolean, data: ApiResponse<WxLoginEntity>?)
        fun boundWx(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResonMDRChange(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResonMDR(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?)
    }

}
