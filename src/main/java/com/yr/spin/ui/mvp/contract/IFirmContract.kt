/*
 * Pairs a factory-finding screen with a presenter whose only request, requestAddressTwo, takes no
 * arguments and returns its address list through onResponseAddressTwo.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AddressEntity
import java.util.ArrayList

/**
 * 找厂家
 */
interface IFirmContract {

    interface View : BaseView {
        //获取二级地址
        fun onResponseAddressTwo(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?)

    }

    interface Presenter {
        //获取二级地址
        fun requestAddressTwo()
    }
}
