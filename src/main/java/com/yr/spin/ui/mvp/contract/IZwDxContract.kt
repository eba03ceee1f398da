/*
 * The Presenter loads a WorkerVitaeVoEntity by id and a VIP contact by id, and the contact data is
 * typed with the easeui ChatHeadEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity

interface IZwDxContract{

    interface Presenter {
        fun requestQzzDetail(id: Int)
        fun requestVipTel(id: Int)
    }

    interface View:BaseView {
        fun onResponseQzzDetail(isSuccess: Boolean, data: ApiResponse<WorkerVitaeVoEntity>?)
        fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?)
    }

}
