/*
 * Loads the home-screen data: home content for a code, address details for an area code, the
 * current user's info and a VIP factory phone record. Each request shows loading, runs its call on
 * the view's schedulers, reports through its own view callback and then hides loading. Every
 * callback gives true with the response on success, false with it on a server failure, and false
 * with null on a thrown error. Only requestHomeData uses getJkxClientService; the other three use
 * getJkxTokenClientService.
 */
package com.yr.spin.ui.mvp.presenter

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IHomeContract
import com.yr.spin.ui.mvp.model.GpsEntity
import com.yr.spin.ui.mvp.model.HEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

/**
 * The class keeps no fields, and every result reaches the view only through the callbacks inside
 * each request.
 */
class IHomePresenter:BasePresenter<IHomeContract.View>(),IHomeContract.Presenter{

    //请求首页数据
    override fun requestHomeData(code: String?) {

        getView().showLoading()
        // code may be null and is passed to homeData unchanged.
        OpenPlatApi.getJkxClientService().homeData(code)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHomeContract.View,ApiResponse<HEntity>>(this){
                    override fun onError(view: IHomeContract.View, throwable: Throwable) {
                        view.onResponseHomeData(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IHomeContract.View, data: ApiResponse<HEntity>) {
                        view.onResponseHomeData(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHomeContract.View, data: ApiResponse<HEntity>) {
                        view.onResponseHomeData(false,data)
                        view.hideLoading()
                    }

                })
    }

    //根据区域编码拿取地址信息
    override fun requestLoction(adCode: String) {
        getView().showLoading()
        // adCode is sent as given, and the GpsEntity result comes back through onResonseLoction.
        OpenPlatApi.getJkxTokenClientService().getLoctionAddress(adCode)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHomeContract.View,ApiResponse<GpsEntity>>(this) {
                    override fun onError(view: IHomeContract.View, throwable: Throwable) {

                        view.onResonseLoction(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IHomeContract.View, data: ApiResponse<GpsEntity>) {
                        view.onResonseLoction(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHomeContract.View, data: ApiResponse<GpsEntity>) {

                        view.onResonseLoction(false,data)
                        view.hideLoading()
                    }
                })
    }

    //请求用户信息
    override fun requestUserinfo() {
        getView().showLoading()
        // The request takes no arguments and is sent through the token client service.
        OpenPlatApi.getJkxTokenClientService().userInfo()
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHomeContract.View,ApiResponse<UserInfoEntity>>(this){

                    override fun onSuccess(view: IHomeContract.View, data: ApiResponse<UserInfoEntity>) {
                        view.onResponseUserInfo(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHomeContract.View, data: ApiResponse<UserInfoEntity>) {
                        view.onResponseUserInfo(false,data)
                        view.hideLoading()
                    }

                    override fun onError(view: IHomeContract.View, throwable: Throwable) {
                        view.onResponseUserInfo(false,null)
                        view.hideLoading()
                    }
                })
    }

    //请求vip厂家电话
    override fun requestVipTel(id: Int,mobile:String?) {

        getView().showLoading()
        // Only id is sent. mobile is not part of the request, but every callback passes it back
        // together with id to onResoneVipTel.
        OpenPlatApi.getJkxTokenClientService().factoryMobile(id)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IHomeContract.View,ApiResponse<ChatHeadEntity>>(this){
                    override fun onError(view: IHomeContract.View, throwable: Throwable) {
                        // On error the ChatHeadEntity response is null, but mobile and id are
                        // still delivered.
                        view.onResoneVipTel(false,mobile,id,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IHomeContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(true,mobile,id,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IHomeContract.View, data: ApiResponse<ChatHeadEntity>) {
                        view.onResoneVipTel(false,mobile,id,data)
                        view.hideLoading()
                    }
                })
    }
}
