/*
 * Fetches a detail record by id, submits an order body, and loads a list of addresses for the
 * IPdXContract view. Each method follows one sequence: showLoading, then the call composed with
 * the view's applySchedulers() transformer, then an observer that reports to a view callback and
 * hides loading. The view sees true only from onSuccess. onFail passes the response with false,
 * and onError passes null with false. No state is kept between calls, so the view must order them
 * itself, for example loading addresses before it builds the order it submits.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.network.service.JkxTokenClientService
import com.yr.spin.ui.mvp.contract.IPdXContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.PdOrderUpEntity
import com.yr.spin.ui.mvp.model.PtDetailEntity

import java.util.ArrayList

class IPdXPresenter: BasePresenter<IPdXContract.View>(), IPdXContract.Presenter {
    /**
     * Calls ptDetail, whereas IPdMyDPresenter calls ptMyDetail for the same PtDetailEntity type.
     */
    override fun requestPdDetail(id:Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().ptDetail(id)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdXContract.View, ApiResponse<PtDetailEntity>>(this) {
                override fun onError(view: IPdXContract.View, throwable: Throwable) {
                    view.onPdDetail(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPdXContract.View, data: ApiResponse<PtDetailEntity>) {
                    view.onPdDetail(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdXContract.View, data: ApiResponse<PtDetailEntity>) {
                    view.onPdDetail(false, data)
                    view.hideLoading()
                }
            })
    }
    /**
     * The order entity is sent as given, with no checks here, and the reply's payload is typed as
     * a plain String handed to onPdOrder.
     */
    override fun requestPdOrder(pileShoppingAddVo: PdOrderUpEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().ptOrderUp(pileShoppingAddVo)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdXContract.View, ApiResponse<String>>(this) {
                // No response exists on this path, so onPdOrder gets null and the view cannot read
                // a server message.
                override fun onError(view: IPdXContract.View, throwable: Throwable) {
                    view.onPdOrder(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPdXContract.View, data: ApiResponse<String>) {
                    view.onPdOrder(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdXContract.View, data: ApiResponse<String>) {
                    view.onPdOrder(false, data)
                    view.hideLoading()
                }
            })
    }
    /**
     * Takes no arguments; the address list is read from the service as the addressThere property.
     */
    override fun requestAddressThere() {
        view.showLoading()
        val jkxTokenClientService: JkxTokenClientService = OpenPlatApi.getJkxTokenClientService()
        jkxTokenClientService.addressThere
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPdXContract.View, ApiResponse<ArrayList<AddressEntity>>>(this) {
                // The view gets null here, but gets the response with false from onFail, so it
                // must handle both an absent body and a body without a usable list.
                override fun onError(view: IPdXContract.View, throwable: Throwable) {
                    view.onResponseAddress(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPdXContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                    view.onResponseAddress(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPdXContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                    view.onResponseAddress(false, data)
                    view.hideLoading()
                }
            })
    }
}
