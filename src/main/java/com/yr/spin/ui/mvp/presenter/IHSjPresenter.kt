/*
 * Lists the work orders the user has taken and accepts a work order. Both requests follow one
 * pattern: show loading, run the call on the view's schedulers, report through a separate view
 * callback, then hide loading. The two requests share no state in this class.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IHSjContract
import com.yr.spin.ui.mvp.model.SjDEntity

/**
 * @function 我接的工单
 */
class IHSjPresenter:BasePresenter<IHSjContract.View>(),IHSjContract.Presenter{

    //我接的工单列表
    override fun requestSjList(page: Int, size: Int, statu: Int) {
        getView().showLoading()
        // page, size and statu go to sjList unchanged, and their ranges are not checked here.
        OpenPlatApi.getJkxTokenClientService().sjList(page,size,statu)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHSjContract.View,ApiResponse<SjDEntity>>(this){
                    override fun onError(view: IHSjContract.View, throwable: Throwable) {
                        // An error gives false with a null response, a server failure gives false
                        // with the response, and success gives true with it.
                        view.onResoneSjList(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IHSjContract.View, data: ApiResponse<SjDEntity>) {
                        view.onResoneSjList(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHSjContract.View, data: ApiResponse<SjDEntity>) {
                        view.onResoneSjList(false,data)
                        view.hideLoading()
                    }

                })
    }

    //工单接单
    override fun requestSjJD(id: Int) {
        getView().showLoading()
        // Accepting sends only the id, and the result returns through onResoneSjJD, kept apart
        // from the list callback.
        OpenPlatApi.getJkxTokenClientService().sjJD(id)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHSjContract.View,ApiResponse<String>>(this){
                    override fun onError(view: IHSjContract.View, throwable: Throwable) {
                        // As with the list, the view must handle a null response when an error
                        // occurs.
                        view.onResoneSjJD(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IHSjContract.View, data: ApiResponse<String>) {
                        view.onResoneSjJD(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHSjContract.View, data: ApiResponse<String>) {
                        view.onResoneSjJD(false,data)
                        view.hideLoading()
                    }

                })
    }
}
