/*
 * Runs the second step of a factory registration: the user fills in factory name, contact person,
 * phone, SMS code and password, and the presenter sends them to the server. Button taps call
 * presenter methods, and the results come back through the IRegisterContract.View callbacks.
 * Sending a code takes two round trips, a registered-number check and then the code request.
 * Registering then either closes the registration screens or, when a stored WeChat open id exists,
 * logs in and loads user info. Once that is done, the back stack is cleared and MainActivity
 * opens.
 */
package com.yr.spin.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.WebActivity
import com.yr.spin.ui.activity.my.ATActivity
import com.yr.spin.ui.adapter.SpeedLAdapter
import com.yr.spin.ui.data.CountDownUtil
import com.yr.spin.ui.data.RegisterDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IRegisterContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.RegisterEntity
import com.yr.spin.ui.mvp.model.SpeedEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.RegisterPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_register_f.*

class RegisterFActivity : BaseMvpJkxClientActivity<IRegisterContract.View, RegisterPresenter>(),
    IRegisterContract.View {

    // Read from the launching intent's "register" extra. The submit handler fills its factory
    // fields and sends it, and it dereferences the value with !!, so the extra must be present
    // before submit is tapped.
    private var registerEntity: RegisterEntity? = null
    // Built once in onCreate by RegisterDataUtils.getRegisterFoctoryList(2) and shared with
    // mSpAdapter, which draws it as a three-column grid.
    private lateinit var mSpList: ArrayList<SpeedEntity>
    private lateinit var mSpAdapter: SpeedLAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_f)

        topbar.setTitle("注册")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        registerEntity = intent.getParcelableExtra<RegisterEntity>("register")
        mRSpeedRecycle.layoutManager = GridLayoutManager(this, 3)
        mSpList = RegisterDataUtils.getRegisterFoctoryList(2)

        mSpAdapter = SpeedLAdapter(mSpList)
        mRSpeedRecycle.adapter = mSpAdapter


        mServiceXy.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", UserPreference.REGISTER_URL)
            startActivity(intent)
        }

        // Only emptiness is checked here, not length. The presenter first asks whether the number
        // is already registered, and the code itself is requested later in onResponseIsRegister.
        mFactorySendCode.setOnClickListener(View.OnClickListener {
            val tel: String = mFactoryTel.getText().toString()
            if (StringUtils.isEmpty(tel)) {
                ToastUtils.showShort("请填写手机号")
                return@OnClickListener
            }
            mPresenter.isMobileRegister(tel)
        })


        // Replaces the web page listener set above
        mServiceXy.setOnClickListener {
            val intent =
                Intent(this, ATActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }

        // Checks run in a fixed order and stop at the first failure, so each tap shows at most one
        // toast, for the earliest bad field.
        mRegisterFactory.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val factoryName: String = mFactoryName.getText().toString()
                val factoryP: String = mFactoryPeople.getText().toString()
                val factoryT: String = mFactoryTel.getText().toString()
                val factoryC: String = mFactoryCode.getText().toString()
                val factoryPW: String = mFactoryPwd.getText().toString()
                if (StringUtils.isEmpty(factoryName)) {
                    ToastUtils.showShort("请填写厂商名称")
                    return
                }
                if (StringUtils.isEmpty(factoryP)) {
                    ToastUtils.showShort("请填写厂商负责人")
                    return
                }
                if (StringUtils.isEmpty(factoryT)) {
                    ToastUtils.showShort("请填写手机号")
                    return
                }
                // Exactly 11 digits pass; 10 or 12 characters, or any other sign, are rejected.
                if (factoryT.length != 11 || factoryT.toLongOrNull() == null) {
                    ToastUtils.showShort("手机号长度不对")
                    return
                }
                if (StringUtils.isEmpty(factoryC)) {
                    ToastUtils.showShort("请填写验证码")
                    return
                }
                if (StringUtils.isEmpty(factoryPW)) {
                    ToastUtils.showShort("请填写密码")
                    return
                }
                // The bounds are inclusive: 6 and 16 characters pass, while 5 and 17 are rejected.
                if (factoryPW.length < 6 || factoryPW.length > 16) {
                    ToastUtils.showShort("密码长度（6-16）")
                    return
                }

                // toLong() cannot fail here because the 11-character check above has already
                // parsed the same string. The entity is changed in place, so a retry after a
                // server error sends the same object with the new values.
                registerEntity!!.factoryName = factoryName
                registerEntity!!.factoryPrincipalName = factoryP
                registerEntity!!.mobile = factoryT.toLong()
                registerEntity!!.verificationCode = factoryC.toInt()
                registerEntity!!.password = factoryPW
                mPresenter.requestRegister(registerEntity!!)
            }
        })
    }

    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter()
    }

    // These contract callbacks are left empty on this screen.
    override fun onResponseAuth(isSuccess: Boolean, data: ApiResponse<String>?) {}
    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {}
    override fun onResponseVerify(isSuccess: Boolean, data: ApiResponse<String>?) {}
    // Called with the result of requestRegister. Both dialogs wait for the user to tap the button
    // before anything else happens.
    override fun onResponseRegiseter(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            val sp = USpUtils.getInstance()
            // With no stored WeChat open id, the user is sent back to log in: both
            // RegisterSActivity and this screen are finished. Otherwise the button logs in at
            // once, and the result continues in onResponseLogin.
            if (StringUtils.isEmpty(sp.wxOpenId)) {
                IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage("注册成功，请返回登录")
                    .setPositiveButton(
                        "确定",
                        View.OnClickListener {
                            ActivityUtils.finishActivity(
                                RegisterSActivity::class.java
                            )
                            finish()
                        })
                    .show()
            } else {
                IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage("注册成功，请立即返回首页")
                    .setPositiveButton(
                        "确定",
                        View.OnClickListener {
                            // The fields are read when the button is tapped, not when registration
                            // finished, so any edit made in between is used for the login.
                            val tel: String = mFactoryTel.getText().toString()
                            val password: String = mFactoryPwd.getText().toString()
                            mPresenter.requestLogin(tel, password)
                        })
                    .show()
            }
        } else {
            // A reply from the server shows the server's message; with no reply at all, a generic
            // connection-failure toast is shown.
            if (data != null) {
                ToastUtils.showShort(data.msg.toString())
            } else {
                ToastUtils.showShort("服务器连接失败！")
            }
        }
    }

    // Success means the number is free, so a code is requested for the current contents of the
    // phone field. Every failure, including a failed call, shows the "already registered" toast.
    override fun onResponseIsRegister(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            mPresenter.registerCode(mFactoryTel.getText().toString())
        } else {
            ToastUtils.showShort("手机号已经注册")
        }
    }

    override fun onResponseCode(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            ToastUtils.showShort(data!!.msg.toString())
            // Starts the countdown on the send button after a code is accepted.
            CountDownUtil.performCountDown(mFactorySendCode, this)
        } else {
            ToastUtils.showShort("发送验证码失败")
        }
    }

    // The token is taken from the response's msg field. userType is overwritten only when the
    // server returns a non-empty type, so any earlier value stays otherwise.
    override fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?) {
        if (isSuccess && data != null) {
            val mSpUtils = USpUtils.getInstance()
            mSpUtils.token = data.msg
            val user_type = data.data?.data?.type
            if (!StringUtils.isEmpty(user_type)) mSpUtils.userType = user_type!!
            mPresenter.requestUserinfo()
        } else {
            // A failed login still clears every activity and opens MainActivity, but the login
            // flag is not set.
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    // The last step of the login chain. User info and the login flag are saved only on success,
    // but the back stack is cleared and MainActivity opened in every case.
    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if (isSuccess && data != null) {
            val mSpUtils = USpUtils.getInstance()
            mSpUtils.setUserInfo(data.data)
            ToastUtils.showLong("星河纺织永远是您诚挚的朋友！")
            USpUtils.getInstance().setLogin(true)
        }
        ActivityUtils.finishAllActivities()
        startActivity(Intent(this, MainActivity::class.java))
    }
}
