/*
 * The Presenter updates factory data from a UserInfoEntity, sends a nullable image string,
 * requests a factory by id and uploads images, and the View receives each outcome through its own
 * callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import java.util.ArrayList

interface IPersonalContract{

    interface Presenter {
        fun requestUpdateFactory(userInfoEntity: UserInfoEntity)
        fun requesOnlyImg(img: String?)
        fun requstFactory(id: Int)
        fun upload(images: ArrayList<ImageEntity>)
    }

    interface View:BaseView {
        fun onResponseUpdataFactory(isSuccess:Boolean,data:ApiResponse<String>?)
        fun onResponseFactory(isSuccess:Boolean,data:ApiResponse<String>?)
        /**
         * Unlike the other callbacks, file results carry a separate isFail flag and a bare
         * nullable FileEntity rather than an ApiResponse wrapper, so implementers read both flags.
         */
        fun onResponseFile(isSuccess:Boolean,isFail:Boolean,data:FileEntity?)
        fun onResponseHeadImg(isSuccess:Boolean,data:ApiResponse<String>?)
    }

}
