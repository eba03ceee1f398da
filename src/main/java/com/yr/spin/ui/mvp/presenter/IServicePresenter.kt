/*
 * Loads the followed-service list with fixed arguments 1 and 100 and passes each outcome to the
 * view's onResponseService. The flag is true on success, and the response is null on error;
 * loading is hidden after every outcome.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IServiceContract
import com.yr.spin.ui.mvp.model.ServiceFollowEntity

class IServicePresenter : BasePresenter<IServiceContract.View>(), IServiceContract.Presenter {
    override fun requestServiceTxt() {
        view?.showLoading()
        // Uses getJkxClientService rather than getJkxTokenClientService. It needs an attached
        // view, because compose dereferences view with !!. The arguments are constants, so
        // repeated calls issue the same request.
        OpenPlatApi.getJkxClientService().getFollowService(1, 100)
                .compose(view!!.applySchedulers<ApiResponse<ServiceFollowEntity>>())
                .subscribe(object : JkxClientNetworkObserver<IServiceContract.View, ApiResponse<ServiceFollowEntity>>(this) {
                    override fun onError(view: IServiceContract.View, throwable: Throwable) {
                        view.onResponseService(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IServiceContract.View, data: ApiResponse<ServiceFollowEntity>) {
                        view.onResponseService(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IServiceContract.View, data: ApiResponse<ServiceFollowEntity>) {
                        view.onResponseService(false, data)
                        view.hideLoading()
                    }
                })
    }
}
