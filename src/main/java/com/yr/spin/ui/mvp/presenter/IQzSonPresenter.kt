/*
 * Fetches one page of entries for the given type and optional title and hands the outcome to the
 * attached view, with a loading indicator shown while the request runs. Each observer outcome
 * calls onResponseQz with a success flag, and then hides loading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IQzSonContract
import com.yr.spin.ui.mvp.model.QzDEntity

class IQzSonPresenter : BasePresenter<IQzSonContract.View>(), IQzSonContract.Presenter {
    override fun requestQzList(page: Int, size: Int, type: Int, title: String?) {
        view?.showLoading()
        // An attached view is required: showLoading tolerates a null view, but the compose step
        // dereferences it with !!. page, size, type and a possibly null title go to qzList
        // unchanged. An error passes null instead of a response, so the view must check for it.
        OpenPlatApi.getJkxTokenClientService().qzList(page,size,type,title)
                .compose(view!!.applySchedulers<ApiResponse<QzDEntity>>())
                .subscribe(object : JkxClientNetworkObserver<IQzSonContract.View, ApiResponse<QzDEntity>>(this) {
                    override fun onError(view: IQzSonContract.View, throwable: Throwable) {
                        view.onResponseQz(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IQzSonContract.View, data: ApiResponse<QzDEntity>) {
                        view.onResponseQz(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IQzSonContract.View, data: ApiResponse<QzDEntity>) {
                        view.onResponseQz(false,data)
                        view.hideLoading()
                    }
                })
    }
}
