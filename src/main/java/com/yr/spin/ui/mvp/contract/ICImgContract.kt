/*
 * Connects a factory screen to its presenter for loading and updating factory images, submitting
 * authentication and uploading files. Every Presenter method returns nothing, so results reach the
 * screen only through the View callbacks. Upload results come as a bare FileEntity with an extra
 * failure flag. The other callbacks wrap their payloads in a nullable ApiResponse.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

/**
 * 更新厂家图片||认证||上传文件
 */
interface ICImgContract {

    interface View : BaseView {
        //加入我们上传厂家图片
        fun onResponseFactoryImg(isSuccess: Boolean, data: ApiResponse<List<ImageEntity>>?)

        //认证厂家
        fun onResponseAuth(isSuccess: Boolean, data: ApiResponse<String>?)

        //更新厂家上传图片
        fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?)

        //未认证上传图片
        fun onResponseUoFactoryImg(isSuccess: Boolean, data: ApiResponse<String>?)

        //上传文件
        fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?)
    }

    /**
     * requestFactoryImg takes no argument and gets back a list of ImageEntity. requestUpFactoryImg
     * sends plain strings and gets only a string reply.
     */
    interface Presenter {
        //加入我们更新厂家图片
        fun requestFactoryImg()

        //未认证更新图片
        fun requestUpFactoryImg(images: List<String>)

        //认证厂家
        fun requestAuth(authEntity: AuthEntity)

        //更新厂家
        fun requestUpdateFactory(userInfoEntity: UserInfoEntity)

        //上传文件
        fun upload(images: java.util.ArrayList<ImageEntity>)
    }
}
