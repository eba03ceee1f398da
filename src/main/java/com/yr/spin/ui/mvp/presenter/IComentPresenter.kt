/*
 * Submits an order evaluation (score, order id and text) through the token client service and
 * reports the result to the view. requestComment shows loading and runs the call on the view's
 * schedulers. Each of the three observer callbacks then calls onResponseComment before
 * hideLoading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ICommentContract

/**
 * 订单评价
 */
class IComentPresenter : BasePresenter<ICommentContract.View>(), ICommentContract.Presenter {

    override fun requestComment(score: Int, orderId: Int, content: String) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().followEvaluate(score, orderId, content)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICommentContract.View, ApiResponse<String>>(this) {

                    // A thrown error has no response to pass, so the view gets false with null,
                    // and onResponseComment must accept a null response.
                    override fun onError(view: ICommentContract.View, throwable: Throwable) {
                        view.onResponseComment(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: ICommentContract.View, data: ApiResponse<String>) {
                        view.onResponseComment(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICommentContract.View, data: ApiResponse<String>) {
                        view.onResponseComment(false, data)
                        view.hideLoading()
                    }

                })
    }
}
