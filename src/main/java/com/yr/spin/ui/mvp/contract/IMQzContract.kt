/*
 * Pairs a job-seeking home screen with a presenter of three argument-free requests: a list, a type
 * list and a find-work call, each answered by its own View callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpLEntity

/**
 * 首页求职发现工作
 */
interface IMQzContract {
    interface View : BaseView {

        //求职类型
        fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?)

        //求职列表
        fun onQZlist(isSuccess: Boolean, data: ApiResponse<WorkerVitaeVoEntity>?)

        //发现工作
        fun onOnFindWork(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    /**
     * No request here takes paging or filter arguments.
     */
    interface Presenter {
        //求职列表
        fun requestQzList()

        //求职类型
        fun requestZpTypeList()

        //发现工作
        fun requestFindWork()
    }
}
