package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.ui.mvp.contract.IQzContract

/**
 * 求职
 */
class IQzPresenter : BasePresenter<IQzContract.View>(), IQzContract.Presenter {

}
