/*
 * Loads two results for one screen through OpenPlatApi.jkxTokenClientService: a detail record as
 * WorkerVitaeVoEntity and a contact record as ChatHeadEntity. Both methods have the same shape.
 * Each shows loading, applies the view's schedulers, subscribes a JkxClientNetworkObserver built
 * with this presenter, and reports to the view before hiding the loading. Success gives true with
 * the response, failure gives false with the response, and an error gives false with null.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IZwDxContract
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity

class IZwDxPresenter : BasePresenter<IZwDxContract.View>(),IZwDxContract.Presenter
{
    override fun requestQzzDetail(id: Int)
    {
        view.showLoading()
        // The callbacks are listed error first, but which one runs depends on the observer, not on
        // their order in the source.
        OpenPlatApi.jkxTokenClientService.qzzWorkInfo(id).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZwDxContract.View,ApiResponse<WorkerVitaeVoEntity>>(this)
        {
            override fun onError(view: IZwDxContract.View, throwable: Throwable)
            {
                view.onResponseQzzDetail(false,null)
                view.hideLoading()
            }

            override fun onSuccess(view: IZwDxContract.View, data: ApiResponse<WorkerVitaeVoEntity>)
            {
                view.onResponseQzzDetail(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IZwDxContract.View, data: ApiResponse<WorkerVitaeVoEntity>)
            {
                view.onResponseQzzDetail(false,data)
                view.hideLoading()
            }
        })

    }

    override fun requestVipTel(id: Int)
    {
        view.showLoading()
        // factoryMobile takes the same Int id, and its ChatHeadEntity reply reaches the view
        // through onResoneVipTel.
        OpenPlatApi.jkxTokenClientService.factoryMobile(id).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZwDxContract.View,ApiResponse<ChatHeadEntity>>(this)
        {
            override fun onError(view: IZwDxContract.View, throwable: Throwable)
            {
                view.onResoneVipTel(false,null)
                view.hideLoading()
            }

            override fun onSuccess(view: IZwDxContract.View, data: ApiResponse<ChatHeadEntity>)
            {
                view.onResoneVipTel(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IZwDxContract.View, data: ApiResponse<ChatHeadEntity>)
            {
                view.onResoneVipTel(false,data)
                view.hideLoading()
            }
        })
    }
}
