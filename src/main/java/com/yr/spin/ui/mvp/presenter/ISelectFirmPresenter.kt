/*
 * Loads two address lists and searches factories, feeding each result to its own callback on the
 * attached view. All three requests share one shape. Each shows loading, calls the token client
 * service and applies the view's schedulers. In every observer outcome, it then passes a success
 * flag and the response, or null on error, before hiding loading. Only the factory search changes
 * its inputs, by normalising the area code before sending. The presenter holds no state between
 * calls, so the methods can run in any order or overlap.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ISelectFirmContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.ProEnEntity

class ISelectFirmPresenter : BasePresenter<ISelectFirmContract.View>(), ISelectFirmContract.Presenter {
    /**
     * Fetches the list from getAddressThere and reports it through onResponseAddress. As with the
     * other methods, it needs an attached view, because compose dereferences view with !!.
     */
    override fun requestAddressThere() {
        view?.showLoading()
        val jkxTokenClientService = OpenPlatApi.getJkxTokenClientService()
        jkxTokenClientService.getAddressThere().compose(view!!.applySchedulers<ApiResponse<ArrayList<AddressEntity>>>())
                .subscribe(object : JkxClientNetworkObserver<ISelectFirmContract.View, ApiResponse<ArrayList<AddressEntity>>>(this) {
                    override fun onError(view: ISelectFirmContract.View, throwable: Throwable) {
                        view.onResponseAddress(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: ISelectFirmContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                        view.onResponseAddress(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ISelectFirmContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                        view.onResponseAddress(false, data)
                        view.hideLoading()
                    }
                })
    }

    override fun requestFindFac(areaCode: String?, factoryType: String?, name: String?, page: Int, size: Int, sort: String, type: String?) {
        view?.showLoading()
        // A local var shadows the parameter so that it can be reassigned below.
        var areaCode = areaCode
        // An empty or "0" area code is sent as null. For example, "0" becomes null, while any
        // other non-empty code passes through unchanged. factoryType, name, page, size, sort and
        // type are passed exactly as given.
        if (StringUtils.isEmpty(areaCode) || areaCode.equals("0")) {
            areaCode = null
        }
        OpenPlatApi.getJkxTokenClientService().findFactory(areaCode, factoryType, name, page, size, sort, type)
                .compose(view!!.applySchedulers<ApiResponse<ProEnEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ISelectFirmContract.View, ApiResponse<ProEnEntity>>(this) {
                    // The view receives null here instead of a response, so it must not read the
                    // response on a false flag without checking it.
                    override fun onError(view: ISelectFirmContract.View, throwable: Throwable) {
                        view.onfindFactory(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: ISelectFirmContract.View, data: ApiResponse<ProEnEntity>) {
                        view.onfindFactory(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ISelectFirmContract.View, data: ApiResponse<ProEnEntity>) {
                        view.onfindFactory(false, data)
                        view.hideLoading()
                    }
                })
    }

     /**
      * Same flow as requestAddressThere, but it calls getAddressOne2 and reports through
      * onResponseAddressTwo, so the view can tell which of the two lists arrived.
      */
     override fun requestAddressTwo() {
        view?.showLoading()
        val jkxTokenClientService = OpenPlatApi.getJkxTokenClientService()
        jkxTokenClientService.getAddressOne2().compose(view!!.applySchedulers<ApiResponse<ArrayList<AddressEntity>>>())
                .subscribe(object : JkxClientNetworkObserver<ISelectFirmContract.View, ApiResponse<ArrayList<AddressEntity>>>(this) {
                    override fun onError(view: ISelectFirmContract.View, throwable: Throwable) {
                        view.onResponseAddressTwo(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: ISelectFirmContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                        view.onResponseAddressTwo(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ISelectFirmContract.View, data: ApiResponse<ArrayList<AddressEntity>>) {
                        view.onResponseAddressTwo(false, data)
                        view.hideLoading()
                    }
                })
    }
}
