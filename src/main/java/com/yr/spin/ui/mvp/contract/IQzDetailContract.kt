/*
 * The Presenter loads a QzDetailEntity by id and a VIP contact by id, and the View gets each
 * result with a success flag and a nullable response, the contact typed as easeui ChatHeadEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.QzDetailEntity

interface IQzDetailContract{

    interface Presenter {
        fun requestQzDetail(id:Int)
        fun requestVipTel(id:Int)
    }

    interface View:BaseView {
        fun onResponseQzDetail(isSuccess: Boolean, data: ApiResponse<QzDetailEntity>?)
        fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?)
    }

}
