/*
 * Loads one hot item's detail and posts a comment on it, reporting each outcome to the bound view.
 * Each request shows loading, runs the service call through the view's applySchedulers
 * transformer, and subscribes a JkxClientNetworkObserver built with this presenter, which hands
 * the view back to one of three callbacks. Every callback gives the view a success flag plus the
 * response, then hides loading.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IHotDesContract
import com.yr.spin.ui.mvp.model.HotDesEntity

class IHotDesPresenter : BasePresenter<IHotDesContract.View>() , IHotDesContract.Presenter {
    /**
     * The id is sent unchanged to hotInfo, and the view receives an ApiResponse of HotDesEntity
     * through onHotInfo.
     */
    override fun requestHotInfo(id: Int) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().hotInfo(id)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IHotDesContract.View, ApiResponse<HotDesEntity>>(this) {

                // onError has only a Throwable, so the view gets false with a null response and
                // must handle null.
                override fun onError(view: IHotDesContract.View, throwable: Throwable) {
                    view.onHotInfo(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IHotDesContract.View, data: ApiResponse<HotDesEntity>) {
                    view.onHotInfo(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IHotDesContract.View, data: ApiResponse<HotDesEntity>) {
                    view.onHotInfo(false, data)
                    view.hideLoading()
                }

            })
    }

    /**
     * Posts content as a comment on item id. The response body is typed as a String and goes to
     * onHotCommet.
     */
    override fun requestHotComment(id: Int, content: String) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().hotInfoComment(id,content)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IHotDesContract.View, ApiResponse<String>>(this) {

                override fun onError(view: IHotDesContract.View, throwable: Throwable) {
                    view.onHotCommet(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IHotDesContract.View, data: ApiResponse<String>) {
                    view.onHotCommet(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IHotDesContract.View, data: ApiResponse<String>) {
                    view.onHotCommet(false, data)
                    view.hideLoading()
                }

            })
    }
}
