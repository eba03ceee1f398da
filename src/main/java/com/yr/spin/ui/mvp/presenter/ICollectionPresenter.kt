/*
 * Loads a page of collected items and requests contact data for an id, reporting each result to
 * the view. Both methods show loading, apply the view's schedulers, and subscribe with a
 * JkxClientNetworkObserver tied to this presenter. Success reports true and fail reports false,
 * each with the response. Error reports false with null, and every path hides loading afterwards.
 * The presenter keeps no state between calls.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ICollectionContract
import com.yr.spin.ui.mvp.model.ProEnEntity

class ICollectionPresenter: BasePresenter<ICollectionContract.View>(), ICollectionContract.Presenter {

    /**
     * type, page and size go to getCollectList exactly as given. Nothing here checks them, so the
     * caller sets the paging range.
     */
    override fun requestFindCollection(type: Int, page: Int, size: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService()
                    .getCollectList(type,page,size)
                    .compose(view.applySchedulers())
                    .subscribe(object : JkxClientNetworkObserver<ICollectionContract.View, ApiResponse<ProEnEntity>>(this) {
                        override fun onSuccess(view: ICollectionContract.View, data: ApiResponse<ProEnEntity>) {
                            // The ProEnEntity response is passed on unchanged. Any merging of
                            // pages is left to the view.
                            view.onfindCollection(true, data)
                            view.hideLoading()
                        }

                        override fun onFail(view: ICollectionContract.View, data: ApiResponse<ProEnEntity>) {
                            view.onfindCollection(false, data)
                            view.hideLoading()
                        }

                        override fun onError(view: ICollectionContract.View, throwable: Throwable) {
                            view.onfindCollection(false, null)
                            view.hideLoading()
                        }

                    })
    }

    /**
     * Only id is sent to factoryMobile. mobile never goes to the server and is handed back to the
     * view with id, so the view can pair the caller's values with the result.
     */
    override fun requestVipTel(id: Int, mobile: String?) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().factoryMobile(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICollectionContract.View, ApiResponse<ChatHeadEntity>>(this) {
                    override fun onSuccess(view: ICollectionContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(true, mobile, id, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICollectionContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(false, mobile, id, data)
                        view.hideLoading()
                    }

                    // Even on error the view still receives the original mobile and id, with null
                    // in place of the response.
                    override fun onError(view: ICollectionContract.View, throwable: Throwable) {
                        view.onResoneVipTel(false, mobile, id, null)
                        view.hideLoading()
                    }


                })
    }


}
