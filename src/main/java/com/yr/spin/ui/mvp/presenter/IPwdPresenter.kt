/*
 * Sends a password change through the token client service and reports to the view with a success
 * flag and the response, which is null after a transport error; loading is shown first and hidden
 * after the callback.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IPwdContract

class IPwdPresenter : BasePresenter<IPwdContract.View>(), IPwdContract.Presenter {
    override fun requestPwd(newPassword: String, oldPassword: String) {
        view.showLoading()
        // The new password is passed first and the old one second, in the same order as this
        // method's parameters.
        OpenPlatApi.getJkxTokenClientService().changgPwd(newPassword, oldPassword).compose(view.applySchedulers())
            .subscribe(
                object : JkxClientNetworkObserver<IPwdContract.View, ApiResponse<String>>(this) {
                    override fun onError(view: IPwdContract.View, throwable: Throwable) {
                        // A transport error gives the view no response body, only false and null.
                        view.onResponsePwd(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IPwdContract.View, data: ApiResponse<String>) {
                        view.onResponsePwd(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IPwdContract.View, data: ApiResponse<String>) {
                        view.onResponsePwd(false, data)
                        view.hideLoading()
                    }
                }
            )
    }
}
