/*
 * Fetches a factory's details, sends a collect request for it, and fetches its contact record,
 * each as one request through the token-carrying client service. Every method follows the same
 * path: show loading on the view, run the call through the view's scheduler transformer, then
 * subscribe an observer that reports to the view in one of three callbacks. Success passes true
 * with the response, failure passes false with the response, and error passes false with null,
 * since only a throwable is available there. The presenter keeps no state of its own beyond the
 * view held by its base class.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IFirmDesContract
import com.yr.spin.ui.mvp.model.FirmDesEntity

class IFrimDesPresenter : BasePresenter<IFirmDesContract.View>(), IFirmDesContract.Presenter {
    /**
     * 获取工厂详细信息
     */
    override fun requestFactoryInfo(id: Int) {
        // `view!!` throws if no view is attached, and it does so before any request is sent.
        // Loading is shown first so that every callback below can hide it.
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().factoryInfo(id)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IFirmDesContract.View, ApiResponse<FirmDesEntity>>(this) {
                // Inside these callbacks `view` is the observer's parameter, not the presenter's
                // field. In each branch the result is delivered before hideLoading, so the view
                // handles the result while the indicator is still showing.
                override fun onError(view: IFirmDesContract.View, throwable: Throwable) {
                    view!!.onResponseFactoryInfo(false, null)
                    view!!.hideLoading()
                }

                override fun onSuccess(
                    view: IFirmDesContract.View,
                    data: ApiResponse<FirmDesEntity>
                ) {
                    view!!.onResponseFactoryInfo(true, data)
                    view!!.hideLoading()
                }

                // onFail still carries the parsed response, so the view receives the response body
                // to inspect even though the flag is false.
                override fun onFail(view: IFirmDesContract.View, data: ApiResponse<FirmDesEntity>) {
                    view!!.onResponseFactoryInfo(false, data)
                    view!!.hideLoading()
                }
            })
    }

    /**
     * The value of type is forwarded unchanged and is not checked here. The server's reply string
     * comes back through onResonseCollect.
     */
    override fun requestCollect(id: Int, type: Int) {
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().collectFactory(id, type)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IFirmDesContract.View, ApiResponse<String>>(this) {
                override fun onError(view: IFirmDesContract.View, throwable: Throwable) {
                    view!!.onResonseCollect(false, null)
                    view!!.hideLoading()
                }

                override fun onSuccess(
                    view: IFirmDesContract.View,
                    data: ApiResponse<String>
                ) {
                    view!!.onResonseCollect(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IFirmDesContract.View, data: ApiResponse<String>) {
                    view!!.onResonseCollect(false, data)
                    view!!.hideLoading()
                }
            })
    }

    /**
     * The result is a ChatHeadEntity rather than a bare number, so the view gets whatever record
     * the endpoint returns. The three branches mirror requestFactoryInfo.
     */
    override fun requestVipTel(id: Int) {
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().factoryMobile(id).compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IFirmDesContract.View, ApiResponse<ChatHeadEntity>>(this) {
                override fun onError(view: IFirmDesContract.View, throwable: Throwable) {
                    view!!.onResoneVipTel(false, null)
                    view!!.hideLoading()
                }

                override fun onSuccess(
                    view: IFirmDesContract.View,
                    data: ApiResponse<ChatHeadEntity>
                ) {
                    view!!.onResoneVipTel(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IFirmDesContract.View, data: ApiResponse<ChatHeadEntity>) {
                    view!!.onResoneVipTel(false, data)
                    view!!.hideLoading()
                }
            })
    }
}
