/*
 * Fetches the follow-up dynamics list for one order and passes it to the view. requestGdStatuList
 * shows the loading indicator and runs the gdStatuList call on the view's schedulers. Each of the
 * three observer callbacks reports through onGDStatuList and then hides the indicator.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IGdStatuLContract
import com.yr.spin.ui.mvp.model.GdDMEntity

/**
 * @function 工单订单跟踪动态列表
 */
class IGdStatuPresenter:BasePresenter<IGdStatuLContract.View>(),IGdStatuLContract.Presenter {

    //请求工单状态
    override fun requestGdStatuList(orderId: Int) {
        // Each of the three callbacks below hides this indicator again, so loading ends however
        // the request finishes.
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService().gdStatuList(orderId)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IGdStatuLContract.View,ApiResponse<List<GdDMEntity.OrderFollowDynamics>>>(this){

                    override fun onSuccess(view: IGdStatuLContract.View, data: ApiResponse<List<GdDMEntity.OrderFollowDynamics>>) {

                        // Success passes true with the full ApiResponse, and the view gets the
                        // result before the indicator is hidden.
                        view.onGDStatuList(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IGdStatuLContract.View, data: ApiResponse<List<GdDMEntity.OrderFollowDynamics>>) {

                        view.onGDStatuList(false,data)
                        view.hideLoading()
                    }

                    override fun onError(view: IGdStatuLContract.View, throwable: Throwable) {

                        // A thrown error carries no ApiResponse, so the view receives false with
                        // null and must accept a null response.
                        view.onGDStatuList(false,null)
                        view.hideLoading()
                    }

                })
    }
}
