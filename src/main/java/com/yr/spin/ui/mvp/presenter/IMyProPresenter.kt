/*
 * Loads the user's product list, changes a product's status and deletes products, each through one
 * authenticated network call whose result goes back to the view. All three methods follow the same
 * order: show loading, apply the view's schedulers, then in every callback report a boolean and
 * the response before hiding loading. The callbacks use the view passed in by the observer, which
 * shadows the presenter's own view property.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IMyProContract
import com.yr.spin.ui.mvp.model.ProEnEntity

class IMyProPresenter : BasePresenter<IMyProContract.View>(), IMyProContract.Presenter {
    /**
     * page, size and status are forwarded to myProductInfo as given. The outcome reaches onMyPro
     * with true plus the response on success, false plus the response on onFail, and false with
     * null on onError.
     */
    override fun requestPro(page: Int, size: Int, status: Int) {
        view.showLoading()

        OpenPlatApi.getJkxTokenClientService().myProductInfo(page, size, status)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyProContract.View, ApiResponse<ProEnEntity>>(this) {
                    override fun onSuccess(view: IMyProContract.View, data: ApiResponse<ProEnEntity>) {
                        view.onMyPro(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyProContract.View, data: ApiResponse<ProEnEntity>) {
                        view.onMyPro(false, data)
                        view.hideLoading()
                    }

                    // A transport or parsing error carries no ApiResponse, so the view must treat
                    // a null data argument as a failed load.
                    override fun onError(view: IMyProContract.View, throwable: Throwable) {
                        view.onMyPro(false, null)
                        view.hideLoading()
                    }

                })
    }

    /**
     * Sends the product id and target status to myProductUpDown. The String response is passed to
     * onMyproUpDown unchanged on success and on onFail, and null is passed on error.
     */
    override fun requestProUpdDown(id: Int, status: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().myProductUpDown(id, status)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyProContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: IMyProContract.View, data: ApiResponse<String>) {
                        view.onMyproUpDown(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyProContract.View, data: ApiResponse<String>) {
                        view.onMyproUpDown(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IMyProContract.View, throwable: Throwable) {
                        view.onMyproUpDown(false, null)
                        view.hideLoading()
                    }

                })

    }

    /**
     * Deletes by id through myProductDel and reports to onMyproUpDel. The callback name differs
     * from the up/down callback only by its last word, so take care not to swap the two.
     */
    override fun requestProDel(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().myProductDel(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyProContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: IMyProContract.View, data: ApiResponse<String>) {
                        view.onMyproUpDel(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyProContract.View, data: ApiResponse<String>) {
                        view.onMyproUpDel(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IMyProContract.View, throwable: Throwable) {
                        view.onMyproUpDel(false, null)
                        view.hideLoading()
                    }

                })
    }
}
