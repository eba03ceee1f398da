/*
 * Searches Zp entries page by page and loads the Zp type list, passing results to the
 * IZpListContract view. Each request shows the loading state and applies the view's scheduler
 * transformer. In every callback it passes a success flag with the response, or null on error,
 * before hiding the loading state.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IZpListContract
import com.yr.spin.ui.mvp.model.ZpATLEntity
import com.yr.spin.ui.mvp.model.ZpLEntity

class IZpListPresenter : BasePresenter<IZpListContract.View>(), IZpListContract.Presenter {
    /**
     * page, size and name go to zpListx unchanged. The response is typed as ZpATLEntity, unlike
     * the type list, which uses ZpLEntity.
     */
    override fun requestZpList(page: Int, size: Int, name: String) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .zpListx(page, size, name)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IZpListContract.View, ApiResponse<ZpATLEntity>>(this) {
                override fun onSuccess(view: IZpListContract.View, data: ApiResponse<ZpATLEntity>) {
                    view.onZplist(true, data)
                    view.hideLoading()
                }

                // onFail still passes the response, so the view can read it even when the flag is
                // false.
                override fun onFail(view: IZpListContract.View, data: ApiResponse<ZpATLEntity>) {
                    view.onZplist(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IZpListContract.View, throwable: Throwable) {
                    view.onZplist(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Makes the same call as IZpFPresenter.requestZpTypeList, with the fixed arguments 1 and 2000.
     * If it runs alongside requestZpList, whichever request finishes first calls hideLoading while
     * the other is still pending.
     */
    override fun requestZpTypeList() {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService()
            .getZpTypeList(1, 2000)
            .compose(getView().applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IZpListContract.View, ApiResponse<ZpLEntity>>(this) {
                override fun onSuccess(view: IZpListContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IZpListContract.View, data: ApiResponse<ZpLEntity>) {
                    view.onZpTypelist(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IZpListContract.View, throwable: Throwable) {
                    view.onZpTypelist(false, null)
                    view.hideLoading()
                }
            })
    }
}
