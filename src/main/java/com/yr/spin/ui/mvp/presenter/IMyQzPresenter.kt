/*
 * Backs a screen listing the user's own postings, with actions to change a posting's status,
 * delete it and run causeQz on it. Each of the four methods makes one call on the token client
 * service, shows loading before it, and hides loading after whichever callback fires. Each call
 * reports through its own view callback, which takes a success flag and the ApiResponse. The
 * ApiResponse is null only when onError runs, so each view callback has to handle a null second
 * argument. No state is kept between calls, so requests can overlap freely on the presenter side.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IMyQzContract
import com.yr.spin.ui.mvp.model.QzDEntity

class IMyQzPresenter : BasePresenter<IMyQzContract.View>(), IMyQzContract.Presenter {
    /**
     * Passes page, size and status to qzMyList and forwards the QzDEntity response to onMyQzList.
     * The flag is true only on the onSuccess path.
     */
    override fun requestQz(page: Int, size: Int, status: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().qzMyList(page, size, status)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyQzContract.View, ApiResponse<QzDEntity>>(this) {
                    override fun onSuccess(view: IMyQzContract.View, data: ApiResponse<QzDEntity>) {
                        view.onMyQzList(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyQzContract.View, data: ApiResponse<QzDEntity>) {
                        view.onMyQzList(false, data)
                        view.hideLoading()
                    }

                    // No response exists here, so null goes to the view along with false, and
                    // loading is still hidden so the spinner does not stay up.
                    override fun onError(view: IMyQzContract.View, throwable: Throwable) {
                        view.onMyQzList(false, null)
                        view.hideLoading()
                    }

                })
    }

    /**
     * Sends id and status to updownQz and reports through onMyQzUpDown. On onFail the server's
     * response is kept so the view can read its content, while onError sends null.
     */
    override fun requestQzUpdDown(id: Int, status: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().updownQz(id, status)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyQzContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: IMyQzContract.View, data: ApiResponse<String>) {
                        view.onMyQzUpDown(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyQzContract.View, data: ApiResponse<String>) {
                        view.onMyQzUpDown(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IMyQzContract.View, throwable: Throwable) {
                        view.onMyQzUpDown(false, null)
                        view.hideLoading()
                    }

                })

    }

    /**
     * Calls deleteQz with the id and reports through onMyQzUpDel, using the same true,
     * false-with-response and false-with-null pattern as the other actions here.
     */
    override fun requestQzDel(id: Int) {
        view.showLoading()

        OpenPlatApi.getJkxTokenClientService().deleteQz(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyQzContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: IMyQzContract.View, data: ApiResponse<String>) {
                        view.onMyQzUpDel(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyQzContract.View, data: ApiResponse<String>) {
                        view.onMyQzUpDel(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IMyQzContract.View, throwable: Throwable) {
                        view.onMyQzUpDel(false, null)
                        view.hideLoading()
                    }

                })
    }

    /**
     * Calls causeQz with the id and reports the outcome through onMyQzCan, following the same
     * three-way callback pattern.
     */
    override fun requestQzCan(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().causeQz(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IMyQzContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: IMyQzContract.View, data: ApiResponse<String>) {
                        view.onMyQzCan(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IMyQzContract.View, data: ApiResponse<String>) {
                        view.onMyQzCan(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: IMyQzContract.View, throwable: Throwable) {
                        view.onMyQzCan(false, null)
                        view.hideLoading()
                    }

                })
    }
}
