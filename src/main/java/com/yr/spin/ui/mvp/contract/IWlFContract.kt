/*
 * A single Presenter request sends a WlEntity, and one View callback reports the result with a
 * nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.WlEntity

interface IWlFContract{

    interface Presenter {
        fun requestWl(up: WlEntity)
    }

    interface View:BaseView {
        fun onPubWl(isSuccess:Boolean,data:ApiResponse<String>?)
    }

}
