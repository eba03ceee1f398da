/*
 * Loads one page of transaction records through the token client and reports them to onTranList.
 * The callbacks follow the shared pattern: (true, response) on success, (false, response) on a
 * failed response and (false, null) on error, with loading hidden after each one.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ITransactionContract
import com.yr.spin.ui.mvp.model.TransAEntity

class ITransctionPresenter : BasePresenter<ITransactionContract.View>(), ITransactionContract.Presenter {

    /**
     * page and size go straight to transsactionList; the presenter keeps no paging state, so the
     * view tracks which page comes next.
     */
    override fun requestTranList(page: Int, size: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().transsactionList(page, size)
                .compose<ApiResponse<TransAEntity>>(view.applySchedulers<ApiResponse<TransAEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ITransactionContract.View, ApiResponse<TransAEntity>>(this) {
                    override fun onError(view: ITransactionContract.View, throwable: Throwable) {
                        // An error carries no response, so the view receives null and must handle
                        // it separately from a failed response.
                        view.onTranList(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: ITransactionContract.View, data: ApiResponse<TransAEntity>) {
                        view.onTranList(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ITransactionContract.View, data: ApiResponse<TransAEntity>) {
                        view.onTranList(false, data)
                        view.hideLoading()
                    }
                })
    }
}
