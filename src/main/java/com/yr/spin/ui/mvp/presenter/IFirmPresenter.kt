/*
 * Fetches an address list through the token client service's addressOne2 getter, used with
 * property syntax, and hands it to onResponseAddressTwo. Loading wraps the request. The view gets
 * true with the list on success, false with the response in onFail, and false with null on error.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IFirmContract
import com.yr.spin.ui.mvp.model.AddressEntity
import java.util.ArrayList

/**
 * 申请认证
 */
class IFirmPresenter : BasePresenter<IFirmContract.View>(), IFirmContract.Presenter {
    override fun requestAddressTwo() {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService()
                .addressOne2
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IFirmContract.View, ApiResponse<ArrayList<AddressEntity>>>(this) {
                    override fun onError(view: IFirmContract.View, throwable: Throwable) {
                        view.onResponseAddressTwo(false, null)
                        view.hideLoading()
                    }

                    // The type is written fully qualified here, but it is the same
                    // java.util.ArrayList imported above, so the override matches the observer's
                    // generic type.
                    override fun onSuccess(view: IFirmContract.View, data: ApiResponse<java.util.ArrayList<AddressEntity>>) {
                        view.onResponseAddressTwo(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IFirmContract.View, data: ApiResponse<java.util.ArrayList<AddressEntity>>) {
                        view.onResponseAddressTwo(false, data)
                        view.hideLoading()
                    }
                })
    }

}
