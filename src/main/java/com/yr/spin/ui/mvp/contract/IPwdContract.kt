/*
 * A single password request on the Presenter is answered by one View callback.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse

interface IPwdContract{

    interface Presenter {
        /**
         * Both arguments are plain strings, so only their order, new first and old second, keeps
         * them from being swapped.
         */
        fun requestPwd(newPassword:String,oldPassword:String)
    }

    interface View:BaseView {

        fun onResponsePwd(isSuccess:Boolean,data:ApiResponse<String>?)
    }

}
