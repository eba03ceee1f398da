/*
 * Publishes a WlEntity through the token client service and reports the outcome to the
 * IWlFContract view through onPubWl, with showLoading before the request and hideLoading after the
 * result.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IWlFContract
import com.yr.spin.ui.mvp.model.WlEntity

class IWlFPresenter : BasePresenter<IWlFContract.View>(), IWlFContract.Presenter {
    /**
     * The entity goes to publicWl as given. Every callback calls onPubWl first and hideLoading
     * second, and the data is null only in onError.
     */
    override fun requestWl(up: WlEntity) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .publicWl(up)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlFContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IWlFContract.View, data: ApiResponse<String>) {
                    view.onPubWl(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlFContract.View, data: ApiResponse<String>) {
                    view.onPubWl(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlFContract.View, throwable: Throwable) {
                    view.onPubWl(false, null)
                    view.hideLoading()
                }
            })
    }
}
