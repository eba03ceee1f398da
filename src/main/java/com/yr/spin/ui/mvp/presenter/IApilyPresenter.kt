/*
 * Runs the two payment requests for an order number and reports each result to the view. Both
 * methods follow the same steps. They show loading, apply the view's schedulers to the token
 * client call, and subscribe with a JkxClientNetworkObserver bound to this presenter. The observer
 * passes true and the response on success, false and the response on fail, and false with null on
 * error. The view's handlers must therefore accept a null response. Loading is hidden after each
 * report.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IAPayContract
import com.yr.spin.ui.mvp.model.WechatEntity

class IApilyPresenter: BasePresenter<IAPayContract.View>(), IAPayContract.Presenter {
    /**
     * Sends only the order number to apliyPay. The view gets the raw ApiResponse<String>, so it
     * has to read whatever payment data the string carries.
     */
    override fun requestApily(orderNum: String) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().apliyPay(orderNum)
                    .compose(view.applySchedulers())
                    .subscribe(object : JkxClientNetworkObserver<IAPayContract.View, ApiResponse<String>>(this) {
                        override fun onSuccess(view: IAPayContract.View, data: ApiResponse<String>) {
                            view.onResponseApliy(true, data)
                            // hideLoading runs after the view callback, so the indicator stays
                            // visible while the view handles the result.
                            view.hideLoading()
                        }

                        override fun onFail(view: IAPayContract.View, data: ApiResponse<String>) {
                            view.onResponseApliy(false, data)
                            view.hideLoading()
                        }

                        // The throwable is dropped. The view learns of the failure only through
                        // the false flag and the null response.
                        override fun onError(view: IAPayContract.View, throwable: Throwable) {
                            view.onResponseApliy(false, null)
                            view.hideLoading()
                        }

                    })



    }

    /**
     * Same flow as requestApily, but the response carries a WechatEntity and is delivered through
     * onResponseWechat.
     */
    override fun requestWechat(orderNum: String) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().wechatPay(orderNum)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IAPayContract.View, ApiResponse<WechatEntity>>(this) {
                    override fun onSuccess(view: IAPayContract.View, data: ApiResponse<WechatEntity>) {
                        view.onResponseWechat(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IAPayContract.View, data: ApiResponse<WechatEntity>) {
                        view.onResponseWechat(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IAPayContract.View, throwable: Throwable) {
                        view.onResponseWechat(false, null)
                        view.hideLoading()
                    }

                })


    }
}
