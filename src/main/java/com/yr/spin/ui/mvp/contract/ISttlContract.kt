/*
 * The Presenter loads and updates user info, sends authentication, uploads images, and reads and
 * updates factory images, and View callbacks return each result with a success flag.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import java.util.ArrayList

interface ISttlContract{

    interface Presenter {
        fun requestUserinfo()
        fun requestUpdateFactory(userInfoEntity: UserInfoEntity)
        fun requestAuth(authEntity: AuthEntity)
        fun upload(images: ArrayList<ImageEntity>)
        fun requestFactoryImg();
        /**
         * Factory images are sent as a List of String, but onResponseFactoryImg receives them as a
         * List of ImageEntity.
         */
        fun requestUpFactoryImg(images:List<String>);
    }

    interface View:BaseView {
        fun onResponseUserInfo(isSuccess:Boolean,data:ApiResponse<UserInfoEntity>?)
        fun onResponseUpdataFactory(isSuccess:Boolean,data:ApiResponse<String>?)
        /**
         * Upload results bypass ApiResponse and use a separate isFail flag.
         */
        fun onResponseFile(isSuccess:Boolean,isFail:Boolean,data:FileEntity?)
        fun onResponseFactoryImg(isSuccess:Boolean, data: ApiResponse<List<ImageEntity>>?)
        fun onResponseAuth(isSuccess:Boolean,data: ApiResponse<String>?)
        fun onResponseUoFactoryImg(isSuccess:Boolean, data: ApiResponse<String>?)
    }

}
