/*
 * Loads a filtered page of Wl entries through myWlList and cancels entries by id, passing results
 * to the IWlMContract view. Both requests show the loading state first and apply the view's
 * scheduler transformer. Every callback hides the loading state after the result method runs.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IWlMContract
import com.yr.spin.ui.mvp.model.WlMyEntity

class IWlMPresenter : BasePresenter<IWlMContract.View>(), IWlMContract.Presenter {

    /**
     * page, size and status go to myWlList unchanged and in that order. The response is typed as a
     * single WlMyEntity, and onWlList receives it with a success flag, or receives null when
     * onError fires.
     */
    override fun requestWlList(page: Int, size: Int, status: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .myWlList(page, size, status)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlMContract.View, ApiResponse<WlMyEntity>>(this) {
                override fun onSuccess(view: IWlMContract.View, data: ApiResponse<WlMyEntity>) {
                    view.onWlList(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlMContract.View, data: ApiResponse<WlMyEntity>) {
                    view.onWlList(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlMContract.View, throwable: Throwable) {
                    view.onWlList(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Makes the same wlCancel call as IWlDtPresenter.requestWlCancel but reports through this
     * contract's onWlCancel, so this view gets the cancel result without the detail presenter.
     */
    override fun requestWlCancel(id: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .wlCancel(id)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlMContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IWlMContract.View, data: ApiResponse<String>) {
                    view.onWlCancel(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlMContract.View, data: ApiResponse<String>) {
                    view.onWlCancel(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlMContract.View, throwable: Throwable) {
                    view.onWlCancel(false, null)
                    view.hideLoading()
                }
            })
    }

}
