/*
 * Supports password recovery in two requests. One sends a code to a phone number. The other
 * submits a code with the mobile and new password. Both replies are strings.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse

/**
 * 忘记密码
 */
interface IFgContract {

    interface View : BaseView {
        //验证码
        fun onSendCode(isSuccess: Boolean, data: ApiResponse<String>?)

        //密码
        fun onPwd(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    interface Presenter {
        //验证码
        fun requestSendCode(tel: String)

        //密码
        fun requestPwd(code: String, mobile: String, pwd: String)
    }
}
