/*
 * Loads location data for the bound view through two independent requests. requestLocOne fetches a
 * list of SortModel entries from addressFour, and requestLoction looks up a GpsEntity for an
 * adCode. Both follow the same flow: show loading, apply the view's schedulers, and subscribe an
 * observer created with this presenter. That observer reports a success flag and the response
 * before hiding loading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ILoctionContract
import com.yr.spin.ui.mvp.model.GpsEntity
import com.yr.spin.ui.mvp.model.SortModel

class ILoctionPresenter : BasePresenter<ILoctionContract.View>(), ILoctionContract.Presenter {
    override fun requestLocOne() {
        view?.showLoading()
        // addressFour is read as a property and takes nothing from the caller, so every call to
        // requestLocOne sends the same request.
        OpenPlatApi.getJkxTokenClientService().addressFour
            .compose(view!!.applySchedulers())
            .subscribe(object: JkxClientNetworkObserver<ILoctionContract.View, ApiResponse<List<SortModel>>>(this){
                override fun onError(view: ILoctionContract.View, throwable: Throwable) {
                    // Errors deliver null in place of the response, while onFail below still
                    // passes the server's ApiResponse.
                    view.onResponseLoctionOne(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: ILoctionContract.View, data: ApiResponse<List<SortModel>>) {
                    view.onResponseLoctionOne(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: ILoctionContract.View, data: ApiResponse<List<SortModel>>) {
                    view.onResponseLoctionOne(false, data)
                    view.hideLoading()
                }
            })
    }

    /**
     * adCode is passed to getLoctionAddress as given; no empty or format check is done in this
     * method.
     */
    override fun requestLoction(adCode: String) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().getLoctionAddress(adCode)
            .compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<ILoctionContract.View, ApiResponse<GpsEntity>>(this) {

                override fun onSuccess(view: ILoctionContract.View, data: ApiResponse<GpsEntity>) {
                    view?.onResonseLoction(true, data)
                    view?.hideLoading()
                }

                override fun onError(view: ILoctionContract.View, throwable: Throwable) {
                    // The null response separates this Throwable path from onFail, which carries a
                    // response.
                    view.onResonseLoction(false, null)
                    view.hideLoading()
                }

                override fun onFail(view: ILoctionContract.View, data: ApiResponse<GpsEntity>) {
                    view?.onResonseLoction(false, data)
                    view?.hideLoading()
                }
            })
    }

}
