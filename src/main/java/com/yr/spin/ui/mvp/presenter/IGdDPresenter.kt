/*
 * Drives a follow-order detail screen. It loads the detail of one order by either of two endpoints
 * and sends cancel or price-confirm requests for that order. Each method shows loading, runs its
 * call through the view's scheduler transformer, and subscribes an observer whose three callbacks
 * report to a single view method and then hide loading. A true flag always comes with the
 * response; false comes with the response on failure and with null on error. Both detail loaders
 * report to the same onGDInfo, so the view cannot tell from the callback which endpoint answered.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IGdDontract
import com.yr.spin.ui.mvp.model.GdDMEntity

class IGdDPresenter : BasePresenter<IGdDontract.View>(), IGdDontract.Presenter {
    /**
     * 跟单指定的详情信息
     */
    override fun requsetGdInfo(id: Int) {
        // An attached view is required; `!!` throws otherwise, before any request is made.
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowServiceInfo(id).compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdDontract.View, ApiResponse<GdDMEntity>>(this) {
                // In all three branches the order is the same: the result is delivered first, then
                // hideLoading is called.
                override fun onSuccess(
                    view: IGdDontract.View,
                    data: ApiResponse<GdDMEntity>
                ) {
                    view!!.onGDInfo(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdDontract.View, data: ApiResponse<GdDMEntity>) {
                    view!!.onGDInfo(false, data)
                    view!!.hideLoading()
                }

                // Only a throwable exists here, so null is passed, and the view must handle a null
                // response whenever the flag is false.
                override fun onError(view: IGdDontract.View, throwable: Throwable) {
                    view!!.onGDInfo(false, null)
                    view!!.hideLoading()
                }
            })
    }

    /**
     * This has the same flow and result type as requsetGdInfo but calls the gdyInfo endpoint. The
     * id is forwarded unchanged.
     */
    override fun requsetGDYInfo(id: Int) {
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().gdyInfo(id).compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdDontract.View, ApiResponse<GdDMEntity>>(this) {
                override fun onSuccess(
                    view: IGdDontract.View,
                    data: ApiResponse<GdDMEntity>
                ) {
                    view!!.onGDInfo(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdDontract.View, data: ApiResponse<GdDMEntity>) {
                    view!!.onGDInfo(false, data)
                    view!!.hideLoading()
                }

                override fun onError(view: IGdDontract.View, throwable: Throwable) {
                    view!!.onGDInfo(false, null)
                    view!!.hideLoading()
                }
            })
    }

    /**
     * 订单取消
     */
    override fun requestGdCancel(id: Int) {
        // Sends the cancel call for the given id. The reply string comes back through onGDCancel,
        // and no local order state is changed here.
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowCancel(id).compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IGdDontract.View, ApiResponse<String>>(this) {
            override fun onSuccess(view: IGdDontract.View, data: ApiResponse<String>) {
                view!!.onGDCancel(true, data)
                view!!.hideLoading()
            }

            override fun onFail(view: IGdDontract.View, data: ApiResponse<String>) {
                view!!.onGDCancel(false, data)
                view!!.hideLoading()
            }

            override fun onError(view: IGdDontract.View, throwable: Throwable) {
                view!!.onGDCancel(false, null)
                view!!.hideLoading()
            }
        })
    }

    /**
     * 订单确认
     */
    override fun requestGdSure(id: Int) {
        // Confirms the price through getFollowSurePrice. As with cancel, a repeated call simply
        // sends another request, since nothing here blocks duplicates.
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowSurePrice(id).compose(view!!.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IGdDontract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IGdDontract.View, data: ApiResponse<String>) {
                    view!!.onGDSurePrice(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdDontract.View, data: ApiResponse<String>) {
                    view!!.onGDSurePrice(false, data)
                    view!!.hideLoading()
                }

                override fun onError(view: IGdDontract.View, throwable: Throwable) {
                    view!!.onGDSurePrice(false, null)
                    view!!.hideLoading()
                }
            })
    }
}
