/*
 * Runs the reset-password screen. The user enters a phone number and asks for a verification code,
 * then submits that code with a new password. Each button checks its inputs locally and then
 * passes them to IFgPresenter. The presenter calls back onSendCode and onPwd, which show the
 * outcome and decide whether the screen stays open.
 */
package com.yr.spin.ui.activity.login

import android.os.Bundle

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.data.CountDownUtil
import com.yr.spin.ui.mvp.contract.IFgContract
import com.yr.spin.ui.mvp.presenter.IFgPresenter
import kotlinx.android.synthetic.main.activity_fg.*

class FgActivity : BaseMvpJkxClientActivity<IFgContract.View, IFgPresenter>(), IFgContract.View {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fg)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        // The send-code button only checks that the phone field is not empty; unlike submit, it
        // does not check the length.
        mFgSCode.setOnClickListener {
            val tel = mFgTel.text.toString()
            if (StringUtils.isEmpty(tel)) {
                ToastUtils.showShort("请填写手机号")
                return@setOnClickListener
            }
            mPresenter.requestSendCode(tel)
        }
        mFgSubmit.setOnClickListener {
            val tel = mFgTel.text.toString()
            val code = mFgCode.text.toString()
            val pwd = mFgPwd.text.toString()

            // Checks run in order, and the first failure shows a toast and stops the click. For
            // example, a 10-character phone with an empty code reports only the length.
            if (StringUtils.isEmpty(tel)) {
                ToastUtils.showShort("请填写手机号")
                return@setOnClickListener
            }
            if (tel.length != 11) {
                ToastUtils.showShort("手机号长度不对")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请填写密码")
                return@setOnClickListener
            }

            // The arguments go in the order code, tel, pwd, which differs from the order the
            // fields are read.
            mPresenter.requestPwd(code, tel, pwd)
        }
    }

    override fun createPresenter(): IFgPresenter {
        return IFgPresenter()
    }

    override fun onSendCode(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess){
            // On success this asserts the response is non-null, shows its data field, and passes
            // the send-code button to CountDownUtil.performCountDown.
            ToastUtils.showShort(data!!.data.toString())
            CountDownUtil.performCountDown(mFgSCode, this)
        }else{
            ToastUtils.showShort("发送验证码失败")
        }

    }

    override fun onPwd(isSuccess: Boolean, data: ApiResponse<String>?) {
        // The server's msg is shown whenever a response exists, even on success. The screen closes
        // only on success, so a failure leaves the fields in place for another try.
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("修改密码失败， 请重新修改")
        }
        if (isSuccess) {
            finish()
        }
    }
}
