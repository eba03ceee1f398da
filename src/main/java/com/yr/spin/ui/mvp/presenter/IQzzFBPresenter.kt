/*
 * Loads and submits a WorkerVitaeVoEntity record and fetches a ZpLEntity list, passing each result
 * to its own callback on the attached view. Each of the three requests shows loading and runs
 * through the view's applySchedulers. It is then observed by a JkxClientNetworkObserver, whose
 * three outcomes each call one view callback and then hide loading. onSuccess passes true with the
 * response, and onFail passes false with the response so the view can still read it. onError
 * passes false with null. The requests share no state, so they may be called in any order.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IQzzFBContract
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpLEntity

class IQzzFBPresenter : BasePresenter<IQzzFBContract.View>(), IQzzFBContract.Presenter {
    /**
     * Sends the given record through qzAddUpdate as is, with no checks here, and reports the
     * string response through onPubQzz. Like the other requests, it needs an attached view,
     * because compose dereferences view with !!.
     */
    override fun requestQzz(up: WorkerVitaeVoEntity) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().qzAddUpdate(up)
                .compose(view!!.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<IQzzFBContract.View,ApiResponse<String>>(this){
                    override fun onSuccess(view: IQzzFBContract.View, data: ApiResponse<String>) {
                        view.onPubQzz(true,data)
                        view.hideLoading()
                    }
                    override fun onFail(view: IQzzFBContract.View, data: ApiResponse<String>) {
                        view.onPubQzz(false,data)
                        view.hideLoading()
                    }
                    override fun onError(view: IQzzFBContract.View, throwable: Throwable) {
                        view.onPubQzz(false,null)
                        view.hideLoading()
                    }
                })
    }

    /**
     * This no-argument overload loads the current record through qzzMyJl and delivers it through
     * onQzzOnfo. A null second argument tells the view that the request errored rather than
     * returned a response.
     */
    override fun requestQzz() {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().qzzMyJl()
                .compose(view!!.applySchedulers<ApiResponse<WorkerVitaeVoEntity>>())
                .subscribe(object : JkxClientNetworkObserver<IQzzFBContract.View,ApiResponse<WorkerVitaeVoEntity>>(this){
                    override fun onSuccess(view: IQzzFBContract.View, data: ApiResponse<WorkerVitaeVoEntity>) {
                        view.onQzzOnfo(true,data)
                        view.hideLoading()
                    }
                    override fun onFail(view: IQzzFBContract.View, data: ApiResponse<WorkerVitaeVoEntity>) {
                        view.onQzzOnfo(false,data)
                        view.hideLoading()
                    }
                    override fun onError(view: IQzzFBContract.View, throwable: Throwable) {
                        view.onQzzOnfo(false,null)
                        view.hideLoading()
                    }
                })
    }

    override fun requestZpTypeList() {
        view?.showLoading()
        // The arguments 1 and 2000 are constants, so every call issues the same request, whatever
        // the screen's state. The result reaches the view through onZpTypelist.
        OpenPlatApi.getJkxTokenClientService().getZpTypeList(1,2000)
                .compose(view!!.applySchedulers<ApiResponse<ZpLEntity>>())
                .subscribe(object : JkxClientNetworkObserver<IQzzFBContract.View,ApiResponse<ZpLEntity>>(this){
                    override fun onSuccess(view: IQzzFBContract.View, data: ApiResponse<ZpLEntity>) {
                        view.onZpTypelist(true,data)
                        view.hideLoading()
                    }
                    override fun onFail(view: IQzzFBContract.View, data: ApiResponse<ZpLEntity>) {
                        view.onZpTypelist(false,data)
                        view.hideLoading()
                    }
                    override fun onError(view: IQzzFBContract.View, throwable: Throwable) {
                        view.onZpTypelist(false,null)
                        view.hideLoading()
                    }
                })
    }
}
