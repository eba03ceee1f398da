/*
 * Fetches one page of the hot list and reports it to the bound view. The request shows loading,
 * applies the view's schedulers and subscribes an observer that calls onHotList. The view gets
 * true with the response on success, false with the response on failure, or false with null on
 * error, and loading is hidden after each.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IHotListContract
import com.yr.spin.ui.mvp.model.HotEntity

class IHotListPresenter : BasePresenter<IHotListContract.View>(), IHotListContract.Presenter {
    /**
     * page and size are forwarded unchanged to hotList, with no bounds checked here.
     */
    override fun requestHotList(page: Int, size: Int) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().hotList(page,size)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IHotListContract.View, ApiResponse<HotEntity>>(this) {

                override fun onError(view: IHotListContract.View, throwable: Throwable) {
                    view.onHotList(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IHotListContract.View, data: ApiResponse<HotEntity>) {
                    view.onHotList(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IHotListContract.View, data: ApiResponse<HotEntity>) {
                    view.onHotList(false, data)
                    view.hideLoading()
                }

            })
    }

}
