/*
 * The Presenter sends a code, verifies it, changes the mobile and reloads user info, and each
 * request has a View callback with a flag and a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.UserInfoEntity

interface ITelContract{

    interface Presenter {
        /**
         * tel is a String here, but verification and change take the mobile as Long and the code
         * as Int.
         */
        fun requestSendCode(tel:String)
        fun requestVerify(code:Int, mobile:Long)
        fun requestMibile(code:Int, mobile:Long)
        fun requestUserinfo()
    }

    interface View:BaseView {
        fun onSendCode(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResponseVerify(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onChangeMibile(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResponseUserInfo(isSuccess: Boolean,data:ApiResponse<UserInfoEntity>?)
    }

}
