/*
 * Drives sign-in for the bound view: login with a username and password, login with a code through
 * wxLogin, and loading user info. Each method shows loading, sends one request, applies the view's
 * schedulers and subscribes a JkxClientNetworkObserver tied to this presenter. Its onSuccess,
 * onFail and onError each report a flag and the response, null on error, and then hide loading.
 * The two login calls use getJkxClientService, while requestUserinfo uses
 * getJkxTokenClientService. Nothing here chains the calls, so the caller decides when to fetch
 * user info after a login.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ILoginContract
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity

class ILoginPresenter : BasePresenter<ILoginContract.View>(), ILoginContract.Presenter {

    /**
     * username and password are passed to login as given, with no blank checks in this method.
     */
    override fun requestLogin(username: String, password: String) {
        view?.showLoading()
        OpenPlatApi.getJkxClientService().login(username,password)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<ILoginContract.View, ApiResponse<LoginEntity>>(this) {

                override fun onSuccess(view: ILoginContract.View, data: ApiResponse<LoginEntity>) {
                    view?.onResponseLogin(true, data)
                    view?.hideLoading()
                }

                override fun onFail(view: ILoginContract.View, data: ApiResponse<LoginEntity>) {
                    view?.onResponseLogin(false, data)
                    view?.hideLoading()
                }

                override fun onError(view: ILoginContract.View, throwable: Throwable) {
                    view?.onResponseLogin(false, null)
                    view?.hideLoading()
                }

            })
    }

    /**
     * code is forwarded to wxLogin unchanged. Its result type is WxLoginEntity, separate from the
     * LoginEntity of requestLogin, and it reaches the view through onResponseWxLogin.
     */
    override fun requestWxLogin(code: String) {
        view?.showLoading()
        OpenPlatApi.getJkxClientService().wxLogin(code)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<ILoginContract.View, ApiResponse<WxLoginEntity>>(this) {

                override fun onSuccess(view: ILoginContract.View, data: ApiResponse<WxLoginEntity>) {
                    view?.onResponseWxLogin(true, data)
                    view?.hideLoading()
                }

                override fun onFail(view: ILoginContract.View, data: ApiResponse<WxLoginEntity>) {
                    view?.onResponseWxLogin(false, data)
                    view?.hideLoading()
                }

                override fun onError(view: ILoginContract.View, throwable: Throwable) {
                    view?.onResponseWxLogin(false, null)
                    view?.hideLoading()
                }

            })
    }

    /**
     * Takes no arguments. The result goes to onResponseUserInfo with the same success, fail and
     * error split as the login calls.
     */
    override fun requestUserinfo() {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().userInfo()
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<ILoginContract.View, ApiResponse<UserInfoEntity>>(this) {

                override fun onSuccess(view: ILoginContract.View, data: ApiResponse<UserInfoEntity>) {
                    view?.onResponseUserInfo(true, data)
                    view?.hideLoading()
                }

                override fun onFail(view: ILoginContract.View, data: ApiResponse<UserInfoEntity>) {
                    view?.onResponseUserInfo(false, data)
                    view?.hideLoading()
                }

                override fun onError(view: ILoginContract.View, throwable: Throwable) {
                    view?.onResponseUserInfo(false, null)
                    view?.hideLoading()
                }

            })
    }
}
