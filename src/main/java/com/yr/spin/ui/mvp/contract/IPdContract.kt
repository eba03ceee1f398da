/*
 * Pairs a group-order screen with a presenter that loads both the general list and the user's own
 * list from the same PcmPileFindVo filter, and fetches a paged phone list.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.PcmPileFindVo
import com.yr.spin.ui.mvp.model.PdDLEntity
import com.yr.spin.ui.mvp.model.PtDxEntity
import com.yr.spin.ui.mvp.model.TelEntity

/**
 * 拼单\
 */
interface IPdContract {

    interface View : BaseView {
        //拼单列表
        fun onPdList(isSuccess: Boolean, data: ApiResponse<PdDLEntity>?)

        //我的拼单列表
        fun onPdMyList(isSuccess: Boolean, data: ApiResponse<PtDxEntity>?)

        //电话
        fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?)
    }

    /**
     * Both list requests share PcmPileFindVo but reply with different types, PdDLEntity and
     * PtDxEntity, to separate callbacks.
     */
    interface Presenter {
        //拼单列表
        fun requestPdList(pcmPileFindVo: PcmPileFindVo)

        //我的拼单列表
        fun requestPdMyList(pcmPileFindVo: PcmPileFindVo)

        //电话
        fun requestMobile(page: Int, size: Int)
    }
}
