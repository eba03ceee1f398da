/*
 * Drives the recruitment-list screen of an MVP pair. Each request method shows the view's loading
 * state, calls one endpoint on OpenPlatApi.jkxTokenClientService, runs the stream through the
 * view's applySchedulers transformer and subscribes a JkxClientNetworkObserver built with this
 * presenter. The three callbacks map outcomes the same way in every method: onSuccess passes true
 * with the response, onFail passes false with the response, and onError passes false with null.
 * Each callback reports to the view first and hides the loading afterwards, and the class adds no
 * fields of its own.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IZpContract
import com.yr.spin.ui.mvp.model.ZpLEntity

class IZpPresenter : BasePresenter<IZpContract.View>(), IZpContract.Presenter
{
    /*****
     * 获取工作列表
     * @param page
     * @param size
     * @param status
     * @param type
     */
    override fun requestZpList(page: Int, size: Int, status: Int, type: Int)
    {
        // showLoading runs before the subscription so that whichever callback fires can close it
        // with hideLoading.
        view.showLoading()
        // The four arguments go to getZpList unchanged and in the same order, with no range check
        // here, so a zero or negative page is sent as it is.
        OpenPlatApi.jkxTokenClientService.getZpList(page, size, status, type).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZpContract.View, ApiResponse<ZpLEntity>>(this)
        {
            // Inside these callbacks, view is the observer's parameter, which shadows the
            // presenter's view property.
            override fun onSuccess(view: IZpContract.View, data: ApiResponse<ZpLEntity>)
            {
                view.onZplist(true, data)
                view.hideLoading()
            }

            override fun onFail(view: IZpContract.View, data: ApiResponse<ZpLEntity>)
            {
                view.onZplist(false, data)
                view.hideLoading()
            }

            override fun onError(view: IZpContract.View, throwable: Throwable)
            {
                // No ApiResponse exists when the stream errors, so the view must accept a null
                // second argument and can tell this case apart from onFail by that null.
                view.onZplist(false, null)
                view.hideLoading()
            }
        })
    }

    /*****删除招聘信息id
     * @param id
     */
    override fun requestZpDel(id: Int)
    {
        view.showLoading()
        OpenPlatApi.jkxTokenClientService.delZp(id).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZpContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpDel(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpDel(false,data)
                view.hideLoading()
            }

            override fun onError(view: IZpContract.View, throwable: Throwable)
            {
                view.onZpDel(false,null)
                view.hideLoading()
            }
        })
    }

    /*****
     * 更新招聘信息状态
     * @param id
     * @param type
     */
    override fun requestZpUp(id: Int, type: Int)
    {
        view.showLoading()
        // requestZpUp and requestZpDown send the same updateZp(id, type) request. The caller's
        // type decides the new status, and the two methods differ only in whether onZpUp or
        // onZpDown receives the result.
        OpenPlatApi.jkxTokenClientService.updateZp(id, type).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZpContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpUp(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpUp(false,data)
                view.hideLoading()
            }

            override fun onError(view: IZpContract.View, throwable: Throwable)
            {
                view.onZpUp(false,null)
                view.hideLoading()
            }
        })
    }

    /*****
     * 更新招聘信息状态
     * @param id
     * @param type
     */
    override fun requestZpDown(id: Int, type: Int)
    {
        view.showLoading()
        // This is the same request as requestZpUp, and sending the reply to onZpDown lets the view
        // handle the two actions separately.
        OpenPlatApi.jkxTokenClientService.updateZp(id, type).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZpContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpDown(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpDown(false,data)
                view.hideLoading()
            }

            override fun onError(view: IZpContract.View, throwable: Throwable)
            {
                view.onZpDown(false,null)
                view.hideLoading()
            }
        })
    }

    /*****查看禁用原因
     * @param id
     */
    override fun requestZpCause(id: Int)
    {
        view.showLoading()
        // seeZpCause returns the reason as the String data of the response, and onZpCause receives
        // it unchanged.
        OpenPlatApi.jkxTokenClientService.seeZpCause(id).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IZpContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpCause(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IZpContract.View, data: ApiResponse<String>)
            {
                view.onZpCause(false,data)
                view.hideLoading()
            }

            override fun onError(view: IZpContract.View, throwable: Throwable)
            {
                view.onZpCause(false,null)
                view.hideLoading()
            }
        })
    }
}
