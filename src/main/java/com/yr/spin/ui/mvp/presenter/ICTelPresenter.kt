/*
 * Updates the factory info and loads an address list for the view. Both methods show loading and
 * run the token client call through the view's schedulers. Each then reports to the view: true
 * with the response on success, false with the response on fail, and false with null on error.
 * Loading is hidden after each report. The presenter keeps no state of its own, so the two
 * requests can run independently.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ICTelContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import java.util.ArrayList

class ICTelPresenter: BasePresenter<ICTelContract.View>(), ICTelContract.Presenter {
    /**
     * Same request as the factory update in ICImgPresenter, but reported through this contract's
     * onResponseUpdataFactory.
     */
    override fun requestUpdateFactory(userInfoEntity: UserInfoEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().updateFactoyInfo(userInfoEntity)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICTelContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ICTelContract.View, data: ApiResponse<String>) {
                        view.onResponseUpdataFactory(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICTelContract.View, data: ApiResponse<String>) {
                        view.onResponseUpdataFactory(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ICTelContract.View, throwable: Throwable) {
                        view.onResponseUpdataFactory(false, null)
                        view.hideLoading()
                    }

                })


    }

    /**
     * Takes no arguments and calls getAddressOne2. The view receives an ArrayList of AddressEntity
     * inside the ApiResponse.
     */
    override fun requestAddressThere() {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().getAddressOne2()
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICTelContract.View, ApiResponse<ArrayList<AddressEntity>>>(this) {
                    override fun onSuccess(view: ICTelContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                        view.onResponseAddress(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICTelContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                        view.onResponseAddress(false, data)
                        view.hideLoading()
                    }

                    // The throwable is dropped. The view gets false and a null response and must
                    // handle the null.
                    override fun onError(view: ICTelContract.View, throwable: Throwable) {
                        view.onResponseAddress(false, null)
                        view.hideLoading()
                    }

                })


    }


}
