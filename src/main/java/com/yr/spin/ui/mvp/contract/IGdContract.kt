/*
 * Pairs a submission screen with its presenter. Files and images are uploaded from local paths,
 * and the whole BuyFollowServiceVoEntity is sent through requestUpGd.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.BuyFollowServiceVoEntity
import com.yr.spin.ui.mvp.model.FileUpEntity

/**
 * 提交跟单
 */
interface IGdContract {
    interface View : BaseView {
        //提单
        fun onGDup(isSuccess: Boolean, data: ApiResponse<String>?)

        //文件
        fun onUploadFile(isSuccess: Boolean, data: ApiResponse<FileUpEntity>?)

        //图片
        fun onUploadImg(isSuccess: Boolean, data: ApiResponse<FileUpEntity>?)
    }

    /**
     * requsetFile and requsetImg both accept a nullable path, and each answers with a FileUpEntity
     * through its own callback.
     */
    interface Presenter {
        //提单
        fun requestUpGd(buyFollowServiceVo: BuyFollowServiceVoEntity)

        //文件
        fun requsetFile(path: String?)

        //图片
        fun requsetImg(path: String?)
    }
}
