/*
 * One no-argument Presenter request yields a ServiceFollowEntity through the single View callback,
 * together with a success flag.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ServiceFollowEntity

interface IServiceContract{

    interface Presenter {
        fun requestServiceTxt()
    }

    interface View:BaseView {
        fun onResponseService(isSuccess: Boolean, data: ApiResponse<ServiceFollowEntity>?)
    }

}
