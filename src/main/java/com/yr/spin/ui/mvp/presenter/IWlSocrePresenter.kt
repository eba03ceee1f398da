/*
 * Submits a score with a text comment for an order id through one of two endpoints and reports the
 * result to the IWlScoreContract view. requestComment uses sjScore and requestComment2 uses
 * wlScore. Both report to the same onResponseComment callback, so the view cannot tell which
 * endpoint answered unless it tracks which method it called. Each request shows the loading state
 * first and hides it after the callback.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IWlScoreContract

class IWlSocrePresenter : BasePresenter<IWlScoreContract.View>(), IWlScoreContract.Presenter {
    /**
     * The arguments reach sjScore in the order score, orderId, content, and the score is not
     * range-checked here.
     */
    override fun requestComment(score: Int, orderId: Int, content: String) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .sjScore(score, orderId, content)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlScoreContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IWlScoreContract.View, data: ApiResponse<String>) {
                    view.onResponseComment(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlScoreContract.View, data: ApiResponse<String>) {
                    view.onResponseComment(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlScoreContract.View, throwable: Throwable) {
                    view.onResponseComment(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Identical to requestComment except that it calls the wlScore endpoint. On onError the view
     * gets false with null, so onResponseComment must handle a missing response.
     */
    override fun requestComment2(score: Int, orderId: Int, content: String) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .wlScore(score, orderId, content)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlScoreContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IWlScoreContract.View, data: ApiResponse<String>) {
                    view.onResponseComment(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlScoreContract.View, data: ApiResponse<String>) {
                    view.onResponseComment(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlScoreContract.View, throwable: Throwable) {
                    view.onResponseComment(false, null)
                    view.hideLoading()
                }
            })
    }

}
