/*
 * Reports a finished follow-order service in one request, sending its total cost, content text,
 * order id, product quantity and score. It shows loading and runs the call through the view's
 * scheduler transformer. It then reports to onResponseSFinish: true with the response on success,
 * false with the response on failure, false with null on error, each followed by hideLoading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IGdSFinishContract

class IGdSerFinishPresenter : BasePresenter<IGdSFinishContract.View>(), IGdSFinishContract.Presenter {
    override fun requestSFinish(
        allCost: Double,
        content: String,
        orderId: Int,
        productQuantity: Int,
        score: Int
    ) {
        // All five values are forwarded unchanged. Nothing here checks the score range, a negative
        // cost or an empty content string.
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().gdyServiceFinish(allCost, content, orderId, productQuantity, score)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdSFinishContract.View, ApiResponse<String>>(this) {
                override fun onError(view: IGdSFinishContract.View, throwable: Throwable) {
                    view.onResponseSFinish(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(
                    view: IGdSFinishContract.View,
                    data: ApiResponse<String>
                ) {
                    view.onResponseSFinish(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IGdSFinishContract.View, data: ApiResponse<String>) {
                    view.onResponseSFinish(false, data)
                    view.hideLoading()
                }
            })
    }
}
