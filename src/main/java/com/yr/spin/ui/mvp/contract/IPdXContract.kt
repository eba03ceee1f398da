/*
 * Pairs a Presenter that starts detail, order and address requests with a View that receives their
 * outcomes, and each View callback gets a success flag plus an ApiResponse that may be null, so
 * implementers check both before reading data.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.PdOrderUpEntity
import com.yr.spin.ui.mvp.model.PtDetailEntity

import java.util.ArrayList

interface IPdXContract{

    interface Presenter {
        fun requestPdDetail(id:Int)
        fun requestPdOrder(data: PdOrderUpEntity)
        fun requestAddressThere()
    }

    interface View:BaseView {
        fun onPdDetail(isSuccess:Boolean, data: ApiResponse<PtDetailEntity>?)
        fun onPdOrder(isSuccess:Boolean, data: ApiResponse<String>?)
        fun onResponseAddress(isSuccess:Boolean, data: ApiResponse<ArrayList<AddressEntity>>?)
    }

}
