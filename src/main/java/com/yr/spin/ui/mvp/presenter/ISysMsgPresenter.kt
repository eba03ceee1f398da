/*
 * Fetches one page of system messages through the token client and hands the result to the view.
 * Each outcome calls onSysMsg before hiding loading: success with true and the response, a failed
 * response with false and the response, and an error with false and null, because no response
 * exists.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ISysMsgContract
import com.yr.spin.ui.mvp.model.MsgEntity

class ISysMsgPresenter : BasePresenter<ISysMsgContract.View>(), ISysMsgContract.Presenter {
    /**
     * page and size are passed on unchanged; the presenter keeps no paging state, so the caller
     * tracks which page to ask for.
     */
    override fun requestSysMsgList(page: Int, size: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().getMsgList(page, size)
                .compose<ApiResponse<MsgEntity>>(view.applySchedulers<ApiResponse<MsgEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ISysMsgContract.View, ApiResponse<MsgEntity>>(this) {
                    override fun onSuccess(view: ISysMsgContract.View, data: ApiResponse<MsgEntity>) {
                        view.onSysMsg(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ISysMsgContract.View, data: ApiResponse<MsgEntity>) {
                        view.onSysMsg(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ISysMsgContract.View, throwable: Throwable) {
                        view.onSysMsg(false, null)
                        view.hideLoading()
                    }
                })

    }
}
