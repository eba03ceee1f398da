/*
 * Backs the product detail screen with three independent requests on the token client service:
 * load the product, send a collect request with an id and a type, and fetch a contact record for
 * an id. None of them shares state. Each one shows loading and then passes the flag and the
 * response to its own view callback before hiding loading. A transport error passes null instead
 * of a response.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IProductDesContract
import com.yr.spin.ui.mvp.model.ProductEntity

class IProductDesPresenter : BasePresenter<IProductDesContract.View>(), IProductDesContract.Presenter {
    /**
     * This calls the same productInfo endpoint as the edit screen, but the result goes to
     * onResponseProductInfo.
     */
    override fun requestProductInfo(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().productInfo(id).compose(view.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IProductDesContract.View, ApiResponse<ProductEntity>>(this) {
                // The throwable is dropped, so the view sees only the false flag and a null
                // response.
                override fun onError(view: IProductDesContract.View, throwable: Throwable) {
                    view.onResponseProductInfo(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IProductDesContract.View, data: ApiResponse<ProductEntity>) {
                    view.onResponseProductInfo(true, data)
                    view.hideLoading()
                }

                // A server-reported failure still hands the response to the view, so the view can
                // read its body.
                override fun onFail(view: IProductDesContract.View, data: ApiResponse<ProductEntity>) {
                    view.onResponseProductInfo(false, data)
                    view.hideLoading()
                }
            })
    }

    override fun requestCollect(id: Int, type: Int) {
        view.showLoading()
        // id and type are passed unchanged to collectFactory, and the response body is a String.
        OpenPlatApi.getJkxTokenClientService().collectFactory(id, type).compose(view.applySchedulers())
            .subscribe(
                object :
                    JkxClientNetworkObserver<IProductDesContract.View, ApiResponse<String>>(this) {
                    override fun onError(view: IProductDesContract.View, throwable: Throwable) {
                        view.onResonseCollect(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IProductDesContract.View, data: ApiResponse<String>) {
                        view.onResonseCollect(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IProductDesContract.View, data: ApiResponse<String>) {
                        view.onResonseCollect(false, data)
                        view.hideLoading()
                    }
                })
    }

    override fun requestVipTel(id: Int) {
        view.showLoading()
        // The factoryMobile response is parsed as a ChatHeadEntity from the chat UI library and
        // delivered through onResoneVipTel.
        OpenPlatApi.getJkxTokenClientService().factoryMobile(id).compose(view.applySchedulers())
            .subscribe(
                object : JkxClientNetworkObserver<IProductDesContract.View, ApiResponse<ChatHeadEntity>>(this) {
                    override fun onError(view: IProductDesContract.View, throwable: Throwable) {
                        view.onResoneVipTel(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IProductDesContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IProductDesContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(false, data)
                        view.hideLoading()
                    }

                })
    }

}
