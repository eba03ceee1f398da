/*
 * Handles sign-in. The presenter logs in with a username and password or with a WeChat code, and
 * fetches user info. Each result reaches its own View callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity

/**
 * 登录
 */
interface ILoginContract {

    interface View : BaseView {
        //登录
        fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?)

        //用户信息
        fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?)
        //微信
        fun onResponseWxLogin(isSuccess: Boolean, data: ApiResponse<WxLoginEntity>?)
    }

    /**
     * Each login route has its own reply type, LoginEntity or WxLoginEntity, while user info
     * arrives separately as UserInfoEntity.
     */
    interface Presenter {
        //登录
        fun requestLogin(username: String, password: String)

        //微信
        fun requestWxLogin(code: String)

        //用户信息
        fun requestUserinfo()
    }
}
