/*
 * Pairs Presenter requests for product info, a collect call keyed by id and type, and a VIP
 * contact, with View callbacks that each take a success flag and a nullable ApiResponse.
 */
package com.yr.spin.ui.mvp.contract

import com.hyphenate.easeui.model.ChatHeadEntity
import com.yr.spin.base.BaseView
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.model.ProductEntity

interface IProductDesContract{

    interface Presenter {
        fun requestProductInfo(id:Int)
        fun requestCollect(id:Int,type:Int)
        fun requestVipTel(id:Int)
    }

    interface View:BaseView {
        fun onResponseProductInfo(isSuccess:Boolean,data:ApiResponse<ProductEntity>?)
        fun onResonseCollect(isSuccess:Boolean,data:ApiResponse<String>?)
        /**
         * The contact payload type comes from the hyphenate easeui model package, not this app's
         * model package.
         */
        fun onResoneVipTel(isSuccess:Boolean,data:ApiResponse<ChatHeadEntity>?)
    }

}
