/*
 * Drives a settings screen's network calls. Each request method shows the view's loading state,
 * takes an observable from a service reached through OpenPlatApi, composes it with the view's
 * applySchedulers transformer, and subscribes a JkxClientNetworkObserver bound to this presenter.
 * Every observer routes its onSuccess, onFail and onError branches to a single view callback,
 * passing true only from onSuccess, and then hides loading. The presenter declares no fields of
 * its own, so the methods do not depend on one another's results.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ISettingContract
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity
import com.yr.spin.utils.USpUtils

class ISettingPresenter : BasePresenter<ISettingContract.View>(), ISettingContract.Presenter {
    /**
     * Reads the user saved in USpUtils and passes its id to factoryMobile; the response reaches
     * the view through onResonMDR.
     */
    override fun requestMDR() {
        getView().showLoading()
        val uSpUtils = USpUtils.getInstance()
        val user = uSpUtils.getUserInfo()
        val observable =
                OpenPlatApi.getJkxTokenClientService().factoryMobile(user.id)
        // The view's transformer is composed in before subscribing, so its scheduling applies to
        // the request and to the callbacks below.
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISettingContract.View, ApiResponse<ChatHeadEntity>>(this) {
            override fun onError(view: ISettingContract.View, throwable: Throwable) {
                // onError carries only a Throwable, so the view receives null in place of a
                // response, and its callback must accept null.
                view.onResonMDR(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISettingContract.View, data: ApiResponse<ChatHeadEntity>) {
                // In every branch the view callback runs before hideLoading, so the callback still
                // sees the loading state active.
                view.onResonMDR(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISettingContract.View, data: ApiResponse<ChatHeadEntity>) {
                view.onResonMDR(false, data)
                view.hideLoading()
            }
        })
    }

    /**
     * This overload sends the setting to messageSet as an Int, with true becoming 1 and false
     * becoming 0; the reply goes to onResonMDRChange.
     */
    override fun requestMDR(mdr: Boolean) {
        getView().showLoading()
        var i: Int = if (mdr) {
            1
        } else {
            0
        }
        val observable = OpenPlatApi.getJkxTokenClientService().messageSet(i)
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISettingContract.View, ApiResponse<String>>(this) {
            override fun onError(view: ISettingContract.View, throwable: Throwable) {
                view.onResonMDRChange(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISettingContract.View, data: ApiResponse<String>) {
                view.onResonMDRChange(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISettingContract.View, data: ApiResponse<String>) {
                view.onResonMDRChange(false, data)
                view.hideLoading()
            }
        })
    }

    /**
     * Calls userInfo() with no arguments and forwards the result to onResponseUserInfo, passing
     * null data on error as the other requests do.
     */
    override fun requestUserinfo() {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxTokenClientService().userInfo()
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISettingContract.View, ApiResponse<UserInfoEntity>>(this) {
            override fun onSuccess(view: ISettingContract.View, data: ApiResponse<UserInfoEntity>) {
                view.onResponseUserInfo(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISettingContract.View, data: ApiResponse<UserInfoEntity>) {
                view.onResponseUserInfo(false, data)
                view.hideLoading()
            }

            override fun onError(view: ISettingContract.View, throwable: Throwable) {
                view.onResponseUserInfo(false, null)
                view.hideLoading()
            }
        })
    }


    /**
     * The parameters arrive as (type, openId) but boundWx takes them as (openId, type), so keep
     * that mapping if either signature changes.
     */
    override fun requestBoundWx(type: Int, openId: String) {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxTokenClientService().boundWx(openId, type)
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISettingContract.View, ApiResponse<String>>(this) {
            override fun onError(view: ISettingContract.View, throwable: Throwable) {
                view.boundWx(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISettingContract.View, data: ApiResponse<String>) {
                view.boundWx(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISettingContract.View, data: ApiResponse<String>) {
                view.boundWx(false, data)
                view.hideLoading()
            }
        })
    }

    /**
     * Unlike the other requests here, this one goes through getJkxClientService rather than
     * getJkxTokenClientService, and the code is its only input.
     */
    override fun requestWxLogin(code: String) {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxClientService().wxLogin(code)
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISettingContract.View, ApiResponse<WxLoginEntity>>(this) {

            override fun onSuccess(view: ISettingContract.View, data: ApiResponse<WxLoginEntity>) {
                view.onResponseWxLogin(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISettingContract.View, data: ApiResponse<WxLoginEntity>) {
                view.onResponseWxLogin(false, data)
                view.hideLoading()
            }

            override fun onError(view: ISettingContract.View, throwable: Throwable) {
                view.onResponseWxLogin(false, null)
                view.hideLoading()
            }
        })
    }

    /**
     * page and size go to getMobileList unchanged, with no range check here; the view gets the
     * TelEntity response through onResponseMobile.
     */
    override fun requestMobile(page: Int, size: Int) {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxTokenClientService().getMobileList(page, size)
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISettingContract.View, ApiResponse<TelEntity>>(this) {

            override fun onSuccess(view: ISettingContract.View, data: ApiResponse<TelEntity>) {
                view.onResponseMobile(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISettingContract.View, data: ApiResponse<TelEntity>) {
                view.onResponseMobile(false, data)
                view.hideLoading()
            }

            override fun onError(view: ISettingContract.View, throwable: Throwable) {
                view.onResponseMobile(false, null)
                view.hideLoading()
            }
        })
    }

}
