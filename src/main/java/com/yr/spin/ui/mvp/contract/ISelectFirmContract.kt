/*
 * The Presenter searches factories with paging and filters and loads two address lists, and the
 * View gets a ProEnEntity search result and two AddressEntity lists through separate callbacks.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.ProEnEntity

import java.util.ArrayList

interface ISelectFirmContract{

    interface Presenter {
        /**
         * Among the text filters only sort is non-null, while areaCode, factoryType, name and type
         * may be passed as null.
         */
        fun requestFindFac(areaCode: String?, factoryType:String?, name:String?, page:Int, size:Int, sort:String, type:String?)
        fun requestAddressThere()
        fun requestAddressTwo()
    }

    interface View:BaseView {
        fun onfindFactory(isSuccess:Boolean,data: ApiResponse<ProEnEntity>?)
        fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?)
        fun onResponseAddressTwo(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?)
    }

}
