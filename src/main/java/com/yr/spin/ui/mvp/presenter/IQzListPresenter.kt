/*
 * Loads a paged list filtered by name and a separate list of types, both through the token client
 * service and both parsed as ZpLEntity. Each request shows loading, reports the flag and the
 * response to its own view callback and then hides loading. A transport error passes null instead
 * of a response.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IQZListContract
import com.yr.spin.ui.mvp.model.ZpLEntity

class IQzListPresenter : BasePresenter<IQZListContract.View>(), IQZListContract.Presenter {
    override fun requestZpList(page: Int, size: Int, name: String) {
        view.showLoading()
        // page, size and name are passed unchanged to qzListx, so the caller handles paging and
        // filtering.
        OpenPlatApi.getJkxTokenClientService().qzListx(page, size, name)
            .compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IQZListContract.View, ApiResponse<ZpLEntity>>(this) {
                override fun onSuccess(view: IQZListContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZplist(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IQZListContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZplist(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IQZListContract.View, throwable: Throwable) {
                    // The throwable is dropped, so the view receives only false and null.
                    view.onZplist(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * 获取招聘类型
     */
    override fun requestZpTypeList() {
        view.showLoading()
        // Fixed values 1 and 2000 are passed where requestZpList passes page and size, so every
        // call asks the server for the same range.
        OpenPlatApi.getJkxTokenClientService().getZpTypeList(1, 2000)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IQZListContract.View, ApiResponse<ZpLEntity>>(this) {
                override fun onSuccess(view: IQZListContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IQZListContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IQZListContract.View, throwable: Throwable) {
                    // A transport error gives onZpTypelist false and a null response.
                    view.onZpTypelist(false, null)
                    view.hideLoading()
                }
            })
    }

}
