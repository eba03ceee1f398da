/*
 * Fetches two kinds of list from one PcmPileFindVo filter object, plus a paged phone-number list,
 * and hands each result to the IPdContract view. Every request follows the same sequence:
 * showLoading, the view's applySchedulers() transformer, then an observer whose three callbacks
 * each report to the view and then hide loading. Only onSuccess reports true. onFail still passes
 * the response so the view can read it, while onError passes null. The methods share no state, so
 * they can run in any order or overlap. Each one's result reaches only its own view callback.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IPdContract
import com.yr.spin.ui.mvp.model.PcmPileFindVo
import com.yr.spin.ui.mvp.model.PdDLEntity
import com.yr.spin.ui.mvp.model.PtDxEntity
import com.yr.spin.ui.mvp.model.TelEntity

class IPdPresenter: BasePresenter<IPdContract.View>(), IPdContract.Presenter {
    /**
     * Sends the filter to pdList and expects a PdDLEntity payload.
     */
    override fun requestPdList(pcmPileFindVo: PcmPileFindVo) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().pdList(pcmPileFindVo)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdContract.View, ApiResponse<PdDLEntity>>(this) {
                // A Throwable carries no ApiResponse, so the view receives null and must handle a
                // missing body.
                override fun onError(view: IPdContract.View, throwable: Throwable) {
                    view.onPdList(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPdContract.View, data: ApiResponse<PdDLEntity>) {
                    view.onPdList(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdContract.View, data: ApiResponse<PdDLEntity>) {
                    view.onPdList(false, data)
                    view.hideLoading()
                }
            })
    }

    /**
     * Uses the same filter type as requestPdList but calls pdMyList, which yields a PtDxEntity, so
     * the two lists reach the view through separate callbacks.
     */
    override fun requestPdMyList(pcmPileFindVo: PcmPileFindVo) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().pdMyList(pcmPileFindVo)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdContract.View, ApiResponse<PtDxEntity>>(this) {
                override fun onError(view: IPdContract.View, throwable: Throwable) {
                    view.onPdMyList(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPdContract.View, data: ApiResponse<PtDxEntity>) {
                    view.onPdMyList(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdContract.View, data: ApiResponse<PtDxEntity>) {
                    view.onPdMyList(false, data)
                    view.hideLoading()
                }
            })
    }

    /**
     * Has the same body as requestMobile in IPdMyDPresenter but is typed to IPdContract.View, so a
     * change to one copy does not carry over to the other.
     */
    override fun requestMobile(page:Int,size:Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().getMobileList(page,size)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdContract.View, ApiResponse<TelEntity>>(this) {
                override fun onSuccess(view: IPdContract.View, data: ApiResponse<TelEntity>) {
                    view.onResponseMobile(true,data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdContract.View, data: ApiResponse<TelEntity>) {
                    view.onResponseMobile(false,data)
                    view.hideLoading()
                }

                override fun onError(view: IPdContract.View, throwable: Throwable) {
                    view.onResponseMobile(false,null)
                    view.hideLoading()
                }

            })
    }
}
