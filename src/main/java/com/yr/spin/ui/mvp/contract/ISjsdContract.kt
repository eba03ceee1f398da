/*
 * The Presenter uploads images and submits a comment with an id and images, and the View receives
 * upload results as two flags plus a FileEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity

import java.util.ArrayList

interface ISjsdContract{

    interface Presenter {
        /**
         * images here is a single String, not the ImageEntity list that upload takes.
         */
        fun requestSjsd(comment:String,id:Int,images:String)
        fun upload(images: ArrayList<ImageEntity>)
    }

    interface View:BaseView {
        fun onResponseFile(isSuccess:Boolean,isFail:Boolean,data:FileEntity?)
        fun onResponseSjSd(isSuccess:Boolean,data:ApiResponse<String>?)
    }

}
