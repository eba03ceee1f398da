/*
 * Sends two network requests, an app update check and a paged mobile list, and passes each outcome
 * back to the attached view. Each request shows loading, goes through the view's scheduler
 * transformer and subscribes one observer. Every callback path then reports a success flag and the
 * response, and hides loading. The view must therefore accept a null response, which the error
 * path passes.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IMyContract
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.model.UpdateEntity

class IMyPresenter : BasePresenter<IMyContract.View>(), IMyContract.Presenter {

    /**
     * The view gets true only from onSuccess. onFail keeps the response but flags false, and
     * onError has no response, so it passes null.
     */
    override fun requestUpdateApp() {
        view.showLoading()

        OpenPlatApi.getJkxTokenClientService().updateApp(0)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyContract.View, ApiResponse<UpdateEntity>>(this) {
                    override fun onError(view: IMyContract.View, throwable: Throwable) {
                        view.onResponseUpdateApp(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IMyContract.View, data: ApiResponse<UpdateEntity>) {
                        view.onResponseUpdateApp(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyContract.View, data: ApiResponse<UpdateEntity>) {
                        view.onResponseUpdateApp(false, data)
                        view.hideLoading()
                    }

                })
    }

    /**
     * page and size go to getMobileList unchanged; no range check is done here.
     */
    override fun requestMobile(page: Int, size: Int) {
        view.showLoading()

        OpenPlatApi.getJkxTokenClientService().getMobileList(page, size)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyContract.View, ApiResponse<TelEntity>>(this) {
                    override fun onSuccess(view: IMyContract.View, data: ApiResponse<TelEntity>) {
                        view.onResponseMobile(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyContract.View, data: ApiResponse<TelEntity>) {
                        view.onResponseMobile(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IMyContract.View, throwable: Throwable) {
                        view.onResponseMobile(false, null)
                        view.hideLoading()
                    }

                })
    }
}
