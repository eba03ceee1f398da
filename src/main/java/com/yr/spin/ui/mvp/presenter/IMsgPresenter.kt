/*
 * Presenter bound to IMsgContract.View that declares no members, so it adds nothing to
 * BasePresenter.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.ui.mvp.contract.IMsgContract

class IMsgPresenter : BasePresenter<IMsgContract.View>() , IMsgContract.Presenter{

}
