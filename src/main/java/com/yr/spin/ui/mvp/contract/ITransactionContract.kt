/*
 * One paged request returns a TransAEntity to the View through a callback that also carries a
 * success flag.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.TransAEntity

interface ITransactionContract{

    interface Presenter {
        fun requestTranList(page: Int, size: Int)
    }

    interface View:BaseView {
        fun onTranList(isSuccess: Boolean, data: ApiResponse<TransAEntity>?)
    }

}
