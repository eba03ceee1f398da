/*
 * Backs the main view with a paged list request and a request to boundWx. Both show loading, run
 * the service call through the view's applySchedulers and subscribe an observer bound to this
 * presenter. Each then reports a success flag plus the response, null on error, before hiding
 * loading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IMainContract
import com.yr.spin.ui.mvp.model.GdDEntity

class IMainPresenter : BasePresenter<IMainContract.View>() , IMainContract.Presenter{
    /**
     * page, size and status are forwarded in that order to getFollowServiceList, and the result
     * arrives as GdDEntity through onGDList.
     */
    override fun requestGdList(page: Int, size: Int, status: Int) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowServiceList(page,size,status)
            .compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IMainContract.View, ApiResponse<GdDEntity>>(this){
                override fun onSuccess(view: IMainContract.View, data: ApiResponse<GdDEntity>) {
                    view.onGDList(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IMainContract.View, data: ApiResponse<GdDEntity>) {
                    view.onGDList(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IMainContract.View, throwable: Throwable) {
                    view.onGDList(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * The service takes openId first and type second, the reverse of this method's parameter
     * order. Keep that order in mind when changing either signature.
     */
    override fun requestBoundWx(type: Int, openId: String) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().boundWx(openId,type)
            .compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IMainContract.View, ApiResponse<String>>(this){
                // Errors report false with a null response, as in requestGdList.
                override fun onError(view: IMainContract.View, throwable: Throwable) {
                    view.boundWx(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IMainContract.View, data: ApiResponse<String>) {
                    view.boundWx(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IMainContract.View, data: ApiResponse<String>) {
                    view.boundWx(false, data)
                    view.hideLoading()
                }

            })
    }
}
