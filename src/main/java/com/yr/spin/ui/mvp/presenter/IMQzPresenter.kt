/*
 * Serves the bound view with three independent requests: a WorkerVitaeVoEntity from qzzMyJl, a
 * call to qzFindWorks whose body is a String, and a ZpLEntity from getZpTypeList. Each one shows
 * loading, applies the view's schedulers and subscribes an observer bound to this presenter. The
 * view gets true with the response on success, false with the response on failure, or false with
 * null on error, and loading is hidden afterwards. The presenter keeps no state between these
 * calls, so they can be issued in any order.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IMQzContract
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpLEntity

/**<p>
 *    描述: 我的求职意向
 * </p>**/

class IMQzPresenter : BasePresenter< IMQzContract.View>() , IMQzContract.Presenter {
    /**
     * The view's onQZlist must accept a null response, which arrives only from onError.
     */
    override fun requestQzList() {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().qzzMyJl()
            .compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IMQzContract.View, ApiResponse<WorkerVitaeVoEntity>>(this){
                override fun onSuccess(view: IMQzContract.View, data: ApiResponse<WorkerVitaeVoEntity>) {
                   view.onQZlist(true, data)
                    view.hideLoading()
                }

                override fun onFail(
                    view: IMQzContract.View,
                    data: ApiResponse<WorkerVitaeVoEntity>
                ) {
                    view.onQZlist(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IMQzContract.View, throwable: Throwable) {
                    view.onQZlist(false, null)
                    view.hideLoading()
                }
            } )
    }

    /**
     * Takes no input, and the String body of the reply is passed to onOnFindWork untouched.
     */
    override fun requestFindWork() {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().qzFindWorks()
            .compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IMQzContract.View, ApiResponse<String>>(this){
                override fun onSuccess(view: IMQzContract.View, data: ApiResponse<String>) {
                  view.onOnFindWork(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IMQzContract.View, data: ApiResponse<String>) {
                   view.onOnFindWork(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IMQzContract.View, throwable: Throwable) {
                    view.onOnFindWork(false, null)
                    view.hideLoading()
                }

            })
    }

    /**
     * The arguments 1 and 2000 are fixed here, so every call sends the same request and the caller
     * cannot change them.
     */
    override fun requestZpTypeList() {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().getZpTypeList(1,2000)
            .compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IMQzContract.View, ApiResponse<ZpLEntity>>(this){
                override fun onSuccess(view: IMQzContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IMQzContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(false, data)
                    view.hideLoading()
                }

                // As in the other two requests, an error yields false and null, after which
                // loading is still hidden.
                override fun onError(view: IMQzContract.View, throwable: Throwable) {
                    view.onZpTypelist(false, null)
                    view.hideLoading()
                }

            })
    }
}
