/*
 * Pairs a phone-call screen with a presenter that loads an address list and updates factory data
 * from a UserInfoEntity.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import java.util.ArrayList

/**
 * 拨打电话
 */
interface ICTelContract {

    /**
     * Address data arrives as a java.util.ArrayList of AddressEntity inside a nullable
     * ApiResponse.
     */
    interface View : BaseView {
        //获取地址
        fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?)
        //更新厂家
        fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?)
    }

    interface Presenter {
        //获取地址
        fun requestAddressThere()
        //更新厂家
        fun requestUpdateFactory(userInfoEntity: UserInfoEntity)
    }
}
