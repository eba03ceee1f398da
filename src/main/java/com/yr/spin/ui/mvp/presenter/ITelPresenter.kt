/*
 * Drives a phone-number flow: it sends an SMS code, verifies a code, changes the bound mobile and
 * loads user info. Each request shows loading, makes one call and reports to its own view callback
 * as (true, response) on success, (false, response) on a failed response or (false, null) on
 * error, and then hides loading. Sending and verifying codes go through getJkxClientService, while
 * changing the mobile and loading user info go through the token client. No state is kept between
 * calls, so the order of the steps is left to the view.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ITelContract
import com.yr.spin.ui.mvp.model.UserInfoEntity

class ITelPresenter : BasePresenter<ITelContract.View>(), ITelContract.Presenter {

    /**
     * The second argument to getSms is fixed at 3 for every call made here.
     */
    override fun requestSendCode(tel: String) {
        view.showLoading()
        // The !! throws a NullPointerException if the service getter returns null, before any
        // request is built.
        OpenPlatApi.getJkxClientService()!!.getSms(tel, 3).compose<ApiResponse<String>>(view.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<ITelContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ITelContract.View, data: ApiResponse<String>) {

                        view.onSendCode(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ITelContract.View, data: ApiResponse<String>) {
                        view.onSendCode(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ITelContract.View, throwable: Throwable) {
                        view.onSendCode(false, null)
                        view.hideLoading()
                    }
                })
    }

    /**
     * code and mobile are numeric types, so any leading zeros a user typed are lost before the
     * request is sent.
     */
    override fun requestMibile(code: Int, mobile: Long) {
        view.showLoading()
        // The token client is used here, unlike code sending and verification, which use the
        // client without it.
        OpenPlatApi.getJkxTokenClientService().changeMobile(code, mobile).compose<ApiResponse<String>>(view.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<ITelContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ITelContract.View, data: ApiResponse<String>) {
                        view.onChangeMibile(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ITelContract.View, data: ApiResponse<String>) {
                        view.onChangeMibile(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ITelContract.View, throwable: Throwable) {
                        view.onChangeMibile(false, null)
                        view.hideLoading()
                    }
                })
    }

    /**
     * Takes the same arguments as requestMibile but sends them through the client without the
     * token and reports to onResponseVerify.
     */
    override fun requestVerify(code: Int, mobile: Long) {
        view.showLoading()
        OpenPlatApi.getJkxClientService().verify(code, mobile).compose<ApiResponse<String>>(view.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<ITelContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ITelContract.View, data: ApiResponse<String>) {
                        view.onResponseVerify(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ITelContract.View, data: ApiResponse<String>) {
                        view.onResponseVerify(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ITelContract.View, throwable: Throwable) {
                        view.onResponseVerify(false, null)
                        view.hideLoading()
                    }
                })
    }

    /**
     * The UserInfoEntity response is passed to onResponseUserInfo untouched; nothing is cached in
     * the presenter.
     */
    override fun requestUserinfo() {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().userInfo()
                .compose<ApiResponse<UserInfoEntity>>(view.applySchedulers<ApiResponse<UserInfoEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ITelContract.View, ApiResponse<UserInfoEntity>>(this) {
                    override fun onSuccess(view: ITelContract.View, data: ApiResponse<UserInfoEntity>) {
                        view.onResponseUserInfo(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ITelContract.View, data: ApiResponse<UserInfoEntity>) {
                        view.onResponseUserInfo(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ITelContract.View, throwable: Throwable) {
                        // No response exists on error, so the view receives null and must handle
                        // that case.
                        view.onResponseUserInfo(false, null)
                        view.hideLoading()
                    }
                })
    }

}
