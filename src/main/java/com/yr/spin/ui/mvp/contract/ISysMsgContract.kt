/*
 * One paged request for a MsgEntity is reported through one View callback with a success flag and
 * a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.MsgEntity

interface ISysMsgContract{

    interface Presenter {
        fun requestSysMsgList(page: Int, size: Int)
    }

    interface View:BaseView {
        fun onSysMsg(isSuccess: Boolean, data: ApiResponse<MsgEntity>?)
    }

}
