/*
 * Loads one page of the published work orders, filtered by status. requestGdList passes page, size
 * and statu unchanged to gdyList. Each callback then reports through onResoneGdList and hides the
 * loading indicator.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IHGdContract
import com.yr.spin.ui.mvp.model.GdyLEntity

/**
 * @function 我发布的工单
 */
class IHGdPresenter:BasePresenter<IHGdContract.View>(),IHGdContract.Presenter{

    //发布工单列表
    override fun requestGdList(page: Int, size: Int, statu: Int) {
        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService().gdyList(page,size,statu)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHGdContract.View,ApiResponse<GdyLEntity>>(this){
                    override fun onError(view: IHGdContract.View, throwable: Throwable) {
                        // An error carries no response, so the view receives false with null.
                        view.onResoneGdList(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IHGdContract.View, data: ApiResponse<GdyLEntity>) {
                        // Success and server failure both pass the ApiResponse through; only the
                        // flag differs.
                        view.onResoneGdList(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHGdContract.View, data: ApiResponse<GdyLEntity>) {
                        view.onResoneGdList(false,data)
                        view.hideLoading()
                    }

                })
    }
}
