/*
 * Lets the user change the password by checking the old password, the new password and its repeat
 * on the device before sending the change to the presenter. On success, a dialog that cannot be
 * dismissed forces a fresh login by clearing the session and returning to the login screen. On
 * failure, it shows the server's message when one exists.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.chat.EMClient
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IPwdContract
import com.yr.spin.ui.mvp.presenter.IPwdPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_pwd.*

class PwdActivity : BaseMvpJkxClientActivity<IPwdContract.View, IPwdPresenter>(), IPwdContract.View {
    override fun createPresenter(): IPwdPresenter {
        return IPwdPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pwd)
        topbar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        topbar.setTitle("修改密码")
        // The checks run in order, and the first failure shows a toast and stops. For example, a
        // new password "abc12" is 5 characters long and fails the 6 to 16 length check before the
        // match check runs.
        mPwdSubmit.setOnClickListener{
            val oldPwd = mPwdOld.text.toString()
            val newPwd = mPwdNew.text.toString()
            val newAgainPwd = mPwdNewAgain.text.toString()
            if (StringUtils.isEmpty(oldPwd)) {
                ToastUtils.showShort("请输入原密码")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(newPwd) || newPwd.length < 6 || newPwd.length > 16) {
                ToastUtils.showShort("请输入新密码，密码长度6~16位")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(newAgainPwd) || newAgainPwd.length < 6 || newAgainPwd.length > 16) {
                ToastUtils.showShort("请再次输入新密码，密码长度6~16位")
                return@setOnClickListener
            }
            // The two new passwords are compared only after both have passed the length check.
            if (newPwd != newAgainPwd) {
                ToastUtils.showShort("两次输入新密码不一致")
                return@setOnClickListener
            }
            // The new password is passed first and the old one second.
            mPresenter.requestPwd(newPwd, oldPwd)
        }
    }

    override fun onResponsePwd(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setDialogCancelable(false)
                .setMessage("修改密码成功，请重新登录")
                .setPositiveButton("确定") {
                    // Only the default preference file is cleared here, and the cached user info
                    // is left as it is.
                    SPUtils.getInstance().clear()
                    EMClient.getInstance().logout(true)
                    USpUtils.getInstance().setLogin(false)
                    startActivity(Intent(this@PwdActivity, LoginActivity::class.java))
                    ActivityUtils.finishAllActivities()
                }
                .show()
        } else {
            // The server message is preferred, and the fixed text is used when no response body
            // came back.
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("修改失败，请重新修改")
            }
        }
    }
}
