/*
 * Backs a detail screen with two independent requests: load a detail record by id through
 * qzDetail, and fetch a contact record through factoryMobile. Both show loading, then pass the
 * flag and the response to the view and hide loading. A transport error passes null instead of a
 * response. No state is kept between calls.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IQzDetailContract
import com.yr.spin.ui.mvp.model.QzDetailEntity

class IQzDetailPresenter : BasePresenter<IQzDetailContract.View>(), IQzDetailContract.Presenter {
    override fun requestQzDetail(id: Int) {
        view.showLoading()
        // The id goes unchanged to qzDetail, and the response is parsed as a QzDetailEntity.
        OpenPlatApi.getJkxTokenClientService().qzDetail(id).compose(view.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IQzDetailContract.View, ApiResponse<QzDetailEntity>>(this) {
                // The throwable is dropped, so the view sees only false and null.
                override fun onError(view: IQzDetailContract.View, throwable: Throwable) {
                    view.onResponseQzDetail(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IQzDetailContract.View, data: ApiResponse<QzDetailEntity>) {
                    view.onResponseQzDetail(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IQzDetailContract.View, data: ApiResponse<QzDetailEntity>) {
                    view.onResponseQzDetail(false, data)
                    view.hideLoading()
                }
            })
    }

    /**
     * This makes the same factoryMobile call as the product detail screen, with ChatHeadEntity as
     * the response type, but reports through this contract's view.
     */
    override fun requestVipTel(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().factoryMobile(id).compose(view.applySchedulers())
            .subscribe(
                object : JkxClientNetworkObserver<IQzDetailContract.View, ApiResponse<ChatHeadEntity>>(this) {
                    override fun onError(view: IQzDetailContract.View, throwable: Throwable) {
                        view.onResoneVipTel(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IQzDetailContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(true, data)
                        view.hideLoading()
                    }

                    // A server failure still delivers the response so the view can inspect it.
                    override fun onFail(view: IQzDetailContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(false, data)
                        view.hideLoading()
                    }

                })
    }

}
