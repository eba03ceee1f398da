/*
 * Sends four id-based requests through the token client service and passes each outcome to the
 * IWlDtContract view. Every method runs the same steps in order: it calls showLoading on the view,
 * builds the call, applies the view's applySchedulers transformer, and then subscribes with a
 * JkxClientNetworkObserver subclass. Each of that subclass's three callbacks passes a success flag
 * and the response to one view method and then hides the loading state, so every callback pairs
 * the earlier showLoading with a hideLoading. Both requestWlInfo and requestSjInfo report through
 * onWlInfo.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IWlDtContract
import com.yr.spin.ui.mvp.model.WlMyEntity

class IWlDtPresenter : BasePresenter<IWlDtContract.View>(), IWlDtContract.Presenter {

    /**
     * The view is asked for the loading state and for the scheduler transformer before
     * subscribing, so it must be attached when this is called. The outcome reaches the view
     * through onResoneSjJD.
     */
    override fun requestSjJD(id: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .sjJD(id)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlDtContract.View, ApiResponse<String>>(this) {
                // The result is delivered before hideLoading, so the view handles the data while
                // its loading state is still showing.
                override fun onSuccess(view: IWlDtContract.View, data: ApiResponse<String>) {
                    view.onResoneSjJD(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlDtContract.View, data: ApiResponse<String>) {
                    view.onResoneSjJD(false, data)
                    view.hideLoading()
                }

                // The throwable is not passed on and the response argument is null, so
                // onResoneSjJD must accept a null second argument.
                override fun onError(view: IWlDtContract.View, throwable: Throwable) {
                    view.onResoneSjJD(false, null)
                    view.hideLoading()
                }
            })
    }

    override fun requestWlInfo(id: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .wlInfo(id)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlDtContract.View, ApiResponse<WlMyEntity>>(this) {
                override fun onSuccess(view: IWlDtContract.View, data: ApiResponse<WlMyEntity>) {
                    view.onWlInfo(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlDtContract.View, data: ApiResponse<WlMyEntity>) {
                    view.onWlInfo(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlDtContract.View, throwable: Throwable) {
                    view.onWlInfo(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * This calls the sjInfo endpoint but reports through onWlInfo with the same entity type as
     * requestWlInfo. The view therefore cannot tell from the callback alone which of the two
     * requests answered.
     */
    override fun requestSjInfo(id: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .sjInfo(id)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlDtContract.View, ApiResponse<WlMyEntity>>(this) {
                override fun onSuccess(view: IWlDtContract.View, data: ApiResponse<WlMyEntity>) {
                    view.onWlInfo(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlDtContract.View, data: ApiResponse<WlMyEntity>) {
                    view.onWlInfo(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlDtContract.View, throwable: Throwable) {
                    view.onWlInfo(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Cancels by id and reports through onWlCancel. A false flag with null data means the onError
     * branch ran, while false with a response means onFail ran.
     */
    override fun requestWlCancel(id: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .wlCancel(id)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IWlDtContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IWlDtContract.View, data: ApiResponse<String>) {
                    view.onWlCancel(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IWlDtContract.View, data: ApiResponse<String>) {
                    view.onWlCancel(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IWlDtContract.View, throwable: Throwable) {
                    view.onWlCancel(false, null)
                    view.hideLoading()
                }
            })
    }
}
