/*
 * Declares empty Presenter and View interfaces, and the View adds nothing beyond BaseView.
 */
package com.yr.spin.ui.mvp.contract

import com.yr.spin.base.BaseView

interface IQzContract{

    interface Presenter {

    }

    interface View:BaseView {

    }

}
