/*
 * The Presenter submits a ReportFactoryEntity and uploads images, and the View receives the
 * submission result as a nullable ApiResponse and upload results as two flags plus a FileEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.ReportFactoryEntity

import java.util.ArrayList

interface IReportContract{

    interface Presenter {
        fun requestReportFactory(reportFactoryEntity: ReportFactoryEntity)

        fun upload(images: ArrayList<ImageEntity>)
    }

    interface View:BaseView {
        fun onResponseReportFactory(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?)
    }

}
