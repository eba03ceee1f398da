/*
 * Loads the compensation description for an id through getJkxClientService rather than the token
 * variant, and passes the AboutEntity response to the view through onCompent. Loading is shown
 * before the call. Every callback calls onCompent before hiding it, so the view handles the result
 * while the indicator is still up.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ICompentContract
import com.yr.spin.ui.mvp.model.AboutEntity

/**
 * 补偿说明
 */
class ICompentPresenter : BasePresenter<ICompentContract.View>(), ICompentContract.Presenter {

    override fun requestCompent(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxClientService().getCompensation(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICompentContract.View, ApiResponse<AboutEntity>>(this) {
                    override fun onSuccess(view: ICompentContract.View, data: ApiResponse<AboutEntity>) {
                        view.onCompent(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICompentContract.View, data: ApiResponse<AboutEntity>) {
                        view.onCompent(false, data)
                        view.hideLoading()
                    }

                    // Only this path passes null. onSuccess and onFail both forward the response
                    // and differ only in the flag.
                    override fun onError(view: ICompentContract.View, throwable: Throwable) {
                        view.onCompent(false, null)
                        view.hideLoading()
                    }

                })
    }
}
