/*
 * Covers registration, image upload, user info, authentication, login, sending a code, verifying
 * it and checking whether a mobile is registered, through eight Presenter requests and eight View
 * callbacks.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.RegisterEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import java.util.ArrayList

interface IRegisterContract{

    interface Presenter {
        fun requestRegister(registerEntity: RegisterEntity)
        fun upload(images: ArrayList<ImageEntity>)
        fun requestUserinfo()
        fun auth(authEntity: AuthEntity)
        fun requestLogin(username: String, password: String)
        fun registerCode(mobile: String?)
        /**
         * verify takes the code as Int and the mobile as Long, while registerCode and
         * isMobileRegister take the mobile as a nullable String, so callers convert between the
         * two forms.
         */
        fun verify(code: Int, mobile: Long)
        fun isMobileRegister(mobile: String?)
    }

    interface View:BaseView {
        fun onResponseRegiseter(isSuccess:Boolean,data:ApiResponse<String>?)
        /**
         * Upload results use an isFail flag and an unwrapped FileEntity rather than ApiResponse.
         */
        fun onResponseFile(isSuccess:Boolean,isFail:Boolean,data:FileEntity?)
        fun onResponseUserInfo(isSuccess:Boolean,data:ApiResponse<UserInfoEntity>?)
        fun onResponseAuth(isSuccess:Boolean,data: ApiResponse<String>?)
        fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?)
        fun onResponseCode(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResponseVerify(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResponseIsRegister(isSuccess: Boolean, data: ApiResponse<String>?)
    }

}
