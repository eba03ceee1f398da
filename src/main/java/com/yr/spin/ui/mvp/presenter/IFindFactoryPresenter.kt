/*
 * Searches factories with paged filters and fetches a factory's contact details, forwarding each
 * result to the view. requestFindFac normalises the area code before calling findFactory.
 * requestVipTel calls factoryMobile by id and echoes the caller's mobile and id back to the view
 * with the response, so the view can match the reply to the item that asked. Both use the token
 * client service and hide loading after the view callback.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IFindFactoryContract
import com.yr.spin.ui.mvp.model.ProEnEntity

class IFindFactoryPresenter : BasePresenter<IFindFactoryContract.View>(), IFindFactoryContract.Presenter {

    /**
     * A null, empty or "0" areaCode is sent as null rather than as the string. For example, "0"
     * becomes null while "3301" is sent unchanged.
     */
    override fun requestFindFac(areaCode: String?, factoryType: String?, name: String?, page: Int, size: Int, sort: String, type: String?) {
        var cdoe: String? = null
        if (!StringUtils.isEmpty(areaCode) && !areaCode.equals("0")) {
            cdoe = areaCode
        }
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().findFactory(cdoe, factoryType, name, page, size, sort, type)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IFindFactoryContract.View, ApiResponse<ProEnEntity>>(this) {
                    override fun onError(view: IFindFactoryContract.View, throwable: Throwable) {
                        view.onfindFactory(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IFindFactoryContract.View, data: ApiResponse<ProEnEntity>) {
                        view.onfindFactory(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IFindFactoryContract.View, data: ApiResponse<ProEnEntity>) {
                        view.onfindFactory(false, data)
                        view.hideLoading()
                    }
                })
    }

    /**
     * mobile is never sent to the server. It is only passed to onResoneVipTel in all three
     * callbacks, together with id.
     */
    override fun requestVipTel(id: Int, mobile: String?) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().factoryMobile(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IFindFactoryContract.View, ApiResponse<ChatHeadEntity>>(this) {
                    override fun onError(view: IFindFactoryContract.View, throwable: Throwable) {
                        view.onResoneVipTel(false, mobile, id, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IFindFactoryContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(true, mobile, id, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IFindFactoryContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(false, mobile, id, data)
                        view.hideLoading()
                    }

                })
    }
}
