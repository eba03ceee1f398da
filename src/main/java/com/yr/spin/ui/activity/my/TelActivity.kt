/*
 * Lets the user replace the bound mobile number in two steps: first verify a code sent to the
 * current number, then submit a new number with its own code. onCreate picks the starting panel
 * from the stored user info and wires the buttons to presenter requests. The presenter answers
 * through the four ITelContract.View callbacks. A passed verify swaps mTelLl1 for mTelLl2, and a
 * successful change triggers a user-info reload that stores the fresh user and closes the screen.
 * The isfirst flag decides which send button gets the countdown.
 */
package com.yr.spin.ui.activity.my

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.data.CountDownUtil
import com.yr.spin.ui.mvp.contract.ITelContract
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.ITelPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_tel.*

class TelActivity : BaseMvpJkxClientActivity<ITelContract.View,
        ITelPresenter>(), ITelContract.View {
    override fun createPresenter(): ITelPresenter {
        return ITelPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tel)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("修改手机号")
        // The stored user sets the starting step: with a user, the old-number verify panel shows;
        // without one, the new-number panel shows directly.
        val user = USpUtils.getInstance().userInfo
        if (user != null) {
            mTelLl1.visibility = View.VISIBLE
            mTelLl2.visibility = View.GONE
            mNowTel.text = "当前绑定的手机是： ${user.mobile}"
        } else {
            mTelLl1.visibility = View.GONE
            mTelLl2.visibility = View.VISIBLE
        }
        mTelNext.setOnClickListener {
            val mobileCode = mTelCode.text.toString()
            if (StringUtils.isEmpty(mobileCode)) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            // Codes longer than six characters are rejected here, while a code of exactly six
            // passes.
            if (mobileCode.length > 6) {
                ToastUtils.showShort("验证码长度必须小于6")
                return@setOnClickListener
            }
            // The stored mobile string goes to the verify request as a Long, but the send-code
            // request below passes it as a String.
            val mobile: Long = user!!.mobile.toLong()
            mPresenter.requestVerify(mobileCode.toInt(), mobile)
        }
        mTelSendCode.setOnClickListener {
            if (StringUtils.isEmpty(user!!.mobile)) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            mPresenter.requestSendCode(user.mobile)
        }
        mTelSubmit.setOnClickListener {
            val newTel = mNewTel.text.toString()
            val sendCode = mTelNewCode.text.toString()
            // toLongOrNull rejects any input that is not an integer string; for example "138abc"
            // gives null and shows the prompt.
            if (StringUtils.isEmpty(newTel) || newTel.toLongOrNull() == null) {
                ToastUtils.showShort("请输入手机号码")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(sendCode)) {
                ToastUtils.showShort("请输入验证码")
                return@setOnClickListener
            }
            mPresenter.requestMibile(sendCode.toInt(), newTel.toLong())
        }
        mTelNewSendCode.setOnClickListener {
            val newTel = mNewTel.text.toString()
            if (StringUtils.isEmpty(newTel)) {
                ToastUtils.showShort("请输入手机号")
                return@setOnClickListener
            }
            // isfirst is set before the request so that onSendCode starts the countdown on
            // mTelNewSendCode rather than mTelSendCode.
            isfirst = true
            mPresenter.requestSendCode(newTel)
        }
    }

    // true once the new-number step is active, so the countdown runs on its send button
    private var isfirst = false

    // The countdown runs only on success, but a toast appears either way: the server message when
    // a response arrived, otherwise a fixed retry prompt.
    override fun onSendCode(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            if (isfirst) {
                CountDownUtil.performCountDown(mTelNewSendCode, this)
            } else {
                CountDownUtil.performCountDown(mTelSendCode, this)
            }
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("发送验证失败，请重新发送")
        }
    }

    // On success, requestUserinfo is chained so the cached profile picks up the new number;
    // onResponseUserInfo then closes the screen.
    override fun onChangeMibile(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("修改失败，请重新修改")
        }
        if (isSuccess) {
            mPresenter.requestUserinfo()
        }
    }

    // Passing verification moves to the second step and sets isfirst so later sends count down on
    // the new-number button; on failure the panels stay as they are.
    override fun onResponseVerify(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            isfirst = true
            mTelLl1.visibility = View.GONE
            mTelLl2.visibility = View.VISIBLE
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("验证失败，请重新验证")
            }

        }

    }

    // finish runs whether or not the reload worked; the cached user is replaced only when the call
    // succeeded and returned data.
    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if (isSuccess && data != null) {
            USpUtils.getInstance().setUserInfo(data.data)
        }
        finish()
    }


}
