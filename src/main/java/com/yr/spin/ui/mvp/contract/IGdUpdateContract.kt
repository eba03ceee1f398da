/*
 * Pairs an update screen with its presenter. Images go up through upload, and a
 * GdStatuUploadEntity is sent through requestUpdateGd, each with its own callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.GdStatuUploadEntity
import com.yr.spin.ui.mvp.model.ImageEntity

/**
 * 跟单更新
 */
interface IGdUpdateContract {

    /**
     * The upload callback returns a bare FileEntity with separate success and failure flags
     * instead of an ApiResponse.
     */
    interface View : BaseView {
        //更新成功
        fun onResponseGdUpdate(isSuccess: Boolean, data: ApiResponse<String>?)

        //上传文件
        fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?)
    }

    interface Presenter {
        //更新动态
        fun requestUpdateGd(orderDynamicVo: GdStatuUploadEntity)

        //上传文件
        fun upload(images: java.util.ArrayList<ImageEntity>)
    }
}
