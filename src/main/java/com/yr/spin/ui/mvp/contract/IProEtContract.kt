/*
 * The Presenter uploads images, adds or edits a product described by a ProUpEntity and fetches one
 * product by id, and the View receives each outcome as a flag plus a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.ProUpEntity
import com.yr.spin.ui.mvp.model.ProductEntity

import java.util.ArrayList

interface IProEtContract{

    interface Presenter {
        fun upload(images: ArrayList<ImageEntity>)
        /**
         * Adding and editing take the same ProUpEntity type, so only the method chosen tells them
         * apart.
         */
        fun requestAddPro(proEntity: ProUpEntity)
        fun requestEtPro(proEntity: ProUpEntity)
        fun requestProInfo(id:Int)
    }

    interface View:BaseView {
        /**
         * File results use an isFail flag and an unwrapped nullable FileEntity instead of
         * ApiResponse.
         */
        fun onResponseFile(isSuccess:Boolean,isFail:Boolean,data:FileEntity?)
        fun onAddpro(isSuccess:Boolean,data:ApiResponse<String>?)
        fun onProEt(isSuccess:Boolean,data:ApiResponse<String>?)
        fun onProInfo(isSuccess:Boolean,data:ApiResponse<ProductEntity>?)
    }

}
