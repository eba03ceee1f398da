/*
 * Handles forgotten passwords: requestSendCode asks for an SMS code for a phone number, and
 * requestPwd submits the code, mobile and new password. Both use the client service and follow one
 * shape. They show loading, run on the view's schedulers, call the view's result method with a
 * success flag and the response (null on error), then hide loading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IFgContract

/**
 * 忘记密码
 */
class IFgPresenter : BasePresenter<IFgContract.View>(), IFgContract.Presenter {
    /**
     * Setup uses this.view, while the callbacks use the view parameter that the observer passes
     * in.
     */
    override fun requestSendCode(tel: String) {
        this.view.showLoading()
        OpenPlatApi.getJkxClientService().getSms(tel, 2)
                .compose(this.view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IFgContract.View, ApiResponse<String>>(this) {
                    override fun onError(view: IFgContract.View, throwable: Throwable) {
                        view.onSendCode(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IFgContract.View, data: ApiResponse<String>) {
                        view.onSendCode(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IFgContract.View, data: ApiResponse<String>) {
                        view.onSendCode(false, data)
                        view.hideLoading()
                    }

                })
    }

    /**
     * Sends code, mobile and pwd to forgetPwd in that order. In onFail, onPwd gets false together
     * with the response so the view can read it. On error it gets false with null.
     */
    override fun requestPwd(code: String, mobile: String, pwd: String) {
        this.view.showLoading()
        OpenPlatApi.getJkxClientService().forgetPwd(code, mobile, pwd)
                .compose(this.view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IFgContract.View, ApiResponse<String>>(this) {

                    override fun onSuccess(view: IFgContract.View, data: ApiResponse<String>) {
                        view.onPwd(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IFgContract.View, data: ApiResponse<String>) {
                        view.onPwd(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IFgContract.View, throwable: Throwable) {
                        view.onPwd(false, null)
                        view.hideLoading()
                    }
                })
    }
}
