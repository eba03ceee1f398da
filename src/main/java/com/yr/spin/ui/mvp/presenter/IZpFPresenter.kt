/*
 * Loads the Zp type list and adds or updates a Zp entry, passing each result to the IZpFContract
 * view. Every request follows one order: showLoading, build the call on the token client service,
 * apply the view's applySchedulers transformer, then subscribe with a JkxClientNetworkObserver
 * that calls one view method and then hideLoading. Add and update take the same ZpListEntity type
 * and differ only in the endpoint they call, publicZp or publicChangeZp, and in the view callback
 * they reach.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IZpFContract
import com.yr.spin.ui.mvp.model.ZpLEntity

class IZpFPresenter : BasePresenter<IZpFContract.View>(), IZpFContract.Presenter {

    /**
     * getZpTypeList is always called with the fixed arguments 1 and 2000, the same pair that
     * IZpListPresenter uses. The result arrives through onZpTypelist.
     */
    override fun requestZpTypeList() {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .getZpTypeList(1, 2000)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IZpFContract.View, ApiResponse<ZpLEntity>>(this) {
                override fun onSuccess(view: IZpFContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(true, data)
                    view.hideLoading()
                }
                override fun onFail(view: IZpFContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(false, data)
                    view.hideLoading()
                }

                // Any thrown error becomes false with null data. The view can tell an error from
                // an onFail response only by that null.
                override fun onError(view: IZpFContract.View, throwable: Throwable) {
                    view.onZpTypelist(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Sends the entity to publicZp as given and reports through onZpAdd.
     */
    override fun requestZpAdd(zpLEntity: ZpLEntity.ZpListEntity) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .publicZp(zpLEntity)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IZpFContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IZpFContract.View, data: ApiResponse<String>) {
                    view.onZpAdd(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IZpFContract.View, data: ApiResponse<String>) {
                    view.onZpAdd(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IZpFContract.View, throwable: Throwable) {
                    view.onZpAdd(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Follows the same flow as requestZpAdd but calls publicChangeZp and reports through
     * onZpUpdate, so add and update results reach separate view callbacks.
     */
    override fun requestZpUpdate(zpLEntity: ZpLEntity.ZpListEntity) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .publicChangeZp(zpLEntity)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IZpFContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IZpFContract.View, data: ApiResponse<String>) {
                    view.onZpUpdate(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IZpFContract.View, data: ApiResponse<String>) {
                    view.onZpUpdate(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IZpFContract.View, throwable: Throwable) {
                    view.onZpUpdate(false, null)
                    view.hideLoading()
                }
            })
    }
}
