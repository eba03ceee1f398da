/*
 * The Presenter requests a type list and has two requestQzz overloads, one sending a
 * WorkerVitaeVoEntity and one with no arguments, and View callbacks report results as a flag plus
 * a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpLEntity

interface IQzzFBContract{

    interface Presenter {
        fun requestZpTypeList()
        fun requestQzz(up: WorkerVitaeVoEntity)
        fun requestQzz()
    }

    interface View:BaseView {
        fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?)
        fun onPubQzz(isSuccess: Boolean, data: ApiResponse<String>?)
        fun onQzzOnfo(isSuccess: Boolean, data: ApiResponse<WorkerVitaeVoEntity>?)
    }

}
