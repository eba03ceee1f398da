/*
 * Loads one detail record by id and a paged phone-number list for the IPdMyDContract view, both
 * through the service returned by OpenPlatApi.getJkxTokenClientService(). Each method shows
 * loading, composes the view's applySchedulers() transformer onto the call, then subscribes an
 * observer that forwards the outcome to a view callback and hides loading. The flag passed to the
 * view is true only from onSuccess; onFail sends false with the response, and onError sends false
 * with null because it has only a Throwable.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IPdMyDContract
import com.yr.spin.ui.mvp.model.PtDetailEntity
import com.yr.spin.ui.mvp.model.TelEntity

class IPdMyDPresenter: BasePresenter<IPdMyDContract.View>(), IPdMyDContract.Presenter {
    /**
     * Calls ptMyDetail rather than the ptDetail used in IPdXPresenter, though both deliver a
     * PtDetailEntity to onPdDetail.
     */
    override fun requestPdDetail(id:Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().ptMyDetail(id)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdMyDContract.View, ApiResponse<PtDetailEntity>>(this) {
                // Every outcome calls the view callback before hideLoading, so the view handles
                // the result while the loading indicator is still shown.
                override fun onError(view: IPdMyDContract.View, throwable: Throwable) {
                    view.onPdDetail(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPdMyDContract.View, data: ApiResponse<PtDetailEntity>) {
                    view.onPdDetail(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdMyDContract.View, data: ApiResponse<PtDetailEntity>) {
                    view.onPdDetail(false, data)
                    view.hideLoading()
                }
            })
    }

    /**
     * page and size go to getMobileList unchanged; no range check is made here.
     */
    override fun requestMobile(page:Int,size:Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().getMobileList(page,size)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdMyDContract.View, ApiResponse<TelEntity>>(this) {
                override fun onSuccess(view: IPdMyDContract.View, data: ApiResponse<TelEntity>) {
                    view.onResponseMobile(true,data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdMyDContract.View, data: ApiResponse<TelEntity>) {
                    view.onResponseMobile(false,data)
                    view.hideLoading()
                }

                override fun onError(view: IPdMyDContract.View, throwable: Throwable) {
                    view.onResponseMobile(false,null)
                    view.hideLoading()
                }

            })
    }


}
