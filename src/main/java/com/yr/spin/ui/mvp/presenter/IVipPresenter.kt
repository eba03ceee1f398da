/*
 * Handles membership screens: it loads the membership price list, requests an order for a chosen
 * membership id and loads user info, all through the token client. Each method shows loading,
 * makes one call and routes every outcome to its matching view callback as (true, response),
 * (false, response) or (false, null) on error, and then hides loading. No state is shared between
 * the three calls, so they can be made in any order.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IVipContract
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.VipEntity

class IVipPresenter : BasePresenter<IVipContract.View>(), IVipContract.Presenter {

    /**
     * The price list arrives as an ArrayList of VipEntity inside the response and is passed on
     * unchanged.
     */
    override fun requestVipPrice() {
        view.showLoading()
        val jkxTokenClientService = OpenPlatApi.getJkxTokenClientService()
        jkxTokenClientService.getVipPrice()
                .compose<ApiResponse<ArrayList<VipEntity>>>(view.applySchedulers<ApiResponse<ArrayList<VipEntity>>>())
                .subscribe(object : JkxClientNetworkObserver<IVipContract.View, ApiResponse<ArrayList<VipEntity>>>(this) {
                    override fun onSuccess(view: IVipContract.View, data: ApiResponse<ArrayList<VipEntity>>) {
                        view.onVipPrice(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IVipContract.View, data: ApiResponse<ArrayList<VipEntity>>) {
                        view.onVipPrice(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IVipContract.View, throwable: Throwable) {
                        view.onVipPrice(false, null)
                        view.hideLoading()
                    }
                })
    }

    /**
     * The id is sent to buyMember, and the String payload of the response is handed to
     * onVipOrderNum as it is.
     */
    override fun requestVipOrderNum(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().buyMember(id)
                .compose<ApiResponse<String>>(view.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<IVipContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: IVipContract.View, data: ApiResponse<String>) {
                        view.onVipOrderNum(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IVipContract.View, data: ApiResponse<String>) {
                        view.onVipOrderNum(false, data)
                        view.hideLoading()
                    }

                    // An error carries no response, so the view receives null rather than an
                    // ApiResponse.
                    override fun onError(view: IVipContract.View, throwable: Throwable) {
                        view.onVipOrderNum(false, null)
                        view.hideLoading()
                    }
                })

    }

    /**
     * Makes the same request with the same callbacks as ITelPresenter.requestUserinfo, but bound
     * to IVipContract.View.
     */
    override fun requestUserinfo() {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().userInfo()
                .compose<ApiResponse<UserInfoEntity>>(view.applySchedulers<ApiResponse<UserInfoEntity>>())
                .subscribe(object : JkxClientNetworkObserver<IVipContract.View, ApiResponse<UserInfoEntity>>(this) {
                    override fun onSuccess(view: IVipContract.View, data: ApiResponse<UserInfoEntity>) {
                        view.onResponseUserInfo(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IVipContract.View, data: ApiResponse<UserInfoEntity>) {
                        view.onResponseUserInfo(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IVipContract.View, throwable: Throwable) {
                        view.onResponseUserInfo(false, null)
                        view.hideLoading()
                    }
                })
    }
}
