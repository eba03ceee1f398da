/*
 * Drives publishing, showing and editing a posting. The same PublicQzEntity type feeds both create
 * and update, details load by id, and images go through upload. Every reply arrives through View,
 * with uploads returning a bare FileEntity and two flags.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.PublicQzEntity
import com.yr.spin.ui.mvp.model.QzDetailEntity

/**
 * 发布需求\展示\修改
 */
interface IPQzContract {

    interface View : BaseView {
        //发布求职
        fun onResponsePQz(isSuccess: Boolean, data: ApiResponse<String>?)

        //修改求职
        fun onResponseUpdateQz(isSuccess: Boolean, data: ApiResponse<String>?)

        //求职详情
        fun onResponseQzDetail(isSuccess: Boolean, data: ApiResponse<QzDetailEntity>?)

        //上传文件
        fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?)
    }

    /**
     * requestQz and requestUpdateQz take the same entity type but report to different callbacks,
     * onResponsePQz and onResponseUpdateQz.
     */
    interface Presenter {
        //发布求职
        fun requestQz(qzEntity: PublicQzEntity)

        //修改
        fun requestUpdateQz(qzEntity: PublicQzEntity)

        //求职详情
        fun requestQzDetail(id: Int)

        //上传文件
        fun upload(images: java.util.ArrayList<ImageEntity>)
    }
}
