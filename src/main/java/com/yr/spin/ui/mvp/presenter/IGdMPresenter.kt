/*
 * Backs a follow-order list. It requests one page filtered by status and sends cancel or
 * price-confirm requests for a single order. The cancel and confirm methods call the same
 * endpoints, and report to the same-named view methods, as in IGdDPresenter. Each request shows
 * loading, applies the view's scheduler transformer, and reports through an observer. Its success,
 * failure and error callbacks pass true with the response, false with the response, and false with
 * null, each followed by hideLoading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IGdMContract
import com.yr.spin.ui.mvp.model.GdDEntity

class IGdMPresenter : BasePresenter<IGdMContract.View>(), IGdMContract.Presenter {
    /**
     * page, size and status are forwarded as given. The presenter keeps no paging state, so the
     * caller must track which page each result belongs to.
     */
    override fun requestGdList(page: Int, size: Int, status: Int) {
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowServiceList(page, size, status)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdMContract.View, ApiResponse<GdDEntity>>(this) {
                override fun onSuccess(view: IGdMContract.View, data: ApiResponse<GdDEntity>) {
                    view!!.onGDList(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdMContract.View, data: ApiResponse<GdDEntity>) {
                    view!!.onGDList(false, data)
                    view!!.hideLoading()
                }

                // On error the list callback receives null, and nothing is appended or cleared
                // here.
                override fun onError(view: IGdMContract.View, throwable: Throwable) {
                    view!!.onGDList(false, null)
                    view!!.hideLoading()
                }
            })

    }

    /**
     * Overlapping calls are not guarded. Each one shows loading on its own, and the first to
     * finish calls hideLoading while the other may still be pending.
     */
    override fun requestGdCancel(id: Int) {
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowCancel(id).compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdMContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IGdMContract.View, data: ApiResponse<String>) {
                    view!!.onGDCancel(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdMContract.View, data: ApiResponse<String>) {
                    view!!.onGDCancel(false, data)
                    view!!.hideLoading()
                }

                override fun onError(view: IGdMContract.View, throwable: Throwable) {
                    view!!.onGDCancel(false, null)
                    view!!.hideLoading()
                }
            })
    }

    /**
     * The structure matches requestGdCancel; only the endpoint and the view callback differ.
     */
    override fun requestGdSure(id: Int) {
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowSurePrice(id).compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IGdMContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IGdMContract.View, data: ApiResponse<String>) {
                    view!!.onGDSurePrice(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdMContract.View, data: ApiResponse<String>) {
                    view!!.onGDSurePrice(false, data)
                    view!!.hideLoading()
                }

                override fun onError(view: IGdMContract.View, throwable: Throwable) {
                    view!!.onGDSurePrice(false, null)
                    view!!.hideLoading()
                }
            })
    }
}
