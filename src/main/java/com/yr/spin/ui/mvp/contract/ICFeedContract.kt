/*
 * Links a feedback screen to its presenter. Submitting feedback and uploading images are separate
 * requests with separate callbacks, and the contract sets no order between them.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FeedBackEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity

/**
 * 意见反馈
 */
interface ICFeedContract {

    /**
     * onResponseFile gets two flags and a bare FileEntity rather than an ApiResponse, so the
     * screen has to read both flags and handle null data.
     */
    interface View : BaseView {
        //反馈
        fun onResponseFeedBack(isSuccess: Boolean, data: ApiResponse<String>?)

        //上传图片
        fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?)
    }

    interface Presenter {
        //反馈
        fun requestFeedBack(feedBackEntity: FeedBackEntity)

        //上传图片
        fun upload(images: java.util.ArrayList<ImageEntity>)
    }
}
