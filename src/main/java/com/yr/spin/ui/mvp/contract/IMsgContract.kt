/*
 * Declares empty View and Presenter types for the message screen, with no methods of their own.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView

/**
 * 消息
 */
interface IMsgContract {

    interface View : BaseView

    interface Presenter
}
