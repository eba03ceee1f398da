/*
 * The Presenter loads the VIP price list, user info and a VIP order number by id, and results
 * arrive as a flag plus a nullable response.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.VipEntity

import java.util.ArrayList

interface IVipContract{

    interface Presenter {
        fun requestVipPrice()
        fun requestUserinfo()
        fun requestVipOrderNum(id: Int)
    }

    interface View:BaseView {
        /**
         * Prices come as an ArrayList of VipEntity wrapped in ApiResponse.
         */
        fun onVipPrice(isSuccess: Boolean, data: ApiResponse<ArrayList<VipEntity>>?)
        fun onResponseUserInfo(isSuccess: Boolean,data:ApiResponse<UserInfoEntity>?)
        fun onVipOrderNum(isSuccess: Boolean, data: ApiResponse<String>?)
    }

}
