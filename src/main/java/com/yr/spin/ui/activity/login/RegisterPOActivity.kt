/*
 * Runs the phone-number step of registration: it collects a mobile number, SMS code and password,
 * checks them on the device, then asks RegisterPresenter to act and reacts through the
 * IRegisterContract.View callbacks. Tapping the send-code button first checks whether the number
 * is already registered. Only if it is not does onResponseIsRegister request a code, and
 * onResponseCode then starts the countdown. Tapping Next validates the input, writes it into
 * registerEntity and calls verify. On success, onResponseVerify forwards that same entity to
 * RegisterPTActivity. registerEntity is the state the steps share, read from the "register" intent
 * extra.
 */
package com.yr.spin.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.WebActivity
import com.yr.spin.ui.activity.my.ATActivity
import com.yr.spin.ui.adapter.SpeedLAdapter
import com.yr.spin.ui.data.CountDownUtil
import com.yr.spin.ui.data.RegisterDataUtils
import com.yr.spin.ui.mvp.contract.IRegisterContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.RegisterEntity
import com.yr.spin.ui.mvp.model.SpeedEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.RegisterPresenter
import kotlinx.android.synthetic.main.activity_register_p_o.*

class RegisterPOActivity : BaseMvpJkxClientActivity<IRegisterContract.View,
        RegisterPresenter>(), IRegisterContract.View {
    // Holds the registration data passed in from the previous screen. It is dereferenced with !!
    // on Next and in onResponseVerify, so the "register" extra must be present for those paths.
    var registerEntity: RegisterEntity? = null

    // Options built by RegisterDataUtils.getRegisterPeopleList(1) and shown by mSpAdapter in a
    // three-column grid.
    private lateinit var mSpList: ArrayList<SpeedEntity>
    private lateinit var mSpAdapter: SpeedLAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_p_o)
        window.setSoftInputMode(
            WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE)
        topbar.setTitle("注册")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        // getParcelableExtra yields null when the extra is missing, which leaves registerEntity
        // null.
        registerEntity = intent.getParcelableExtra("register")

        mPoSpeedRecycle.layoutManager = GridLayoutManager(this, 3)
        mSpList = RegisterDataUtils.getRegisterPeopleList(1)
        mSpAdapter = SpeedLAdapter(mSpList)
        mPoSpeedRecycle.adapter = mSpAdapter


        //服务协议
        mServiceXy.setOnClickListener {
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtra("url", UserPreference.REGISTER_URL)
            startActivity(intent)
        }


        //发送验证码
        mPeopleSendCode.setOnClickListener {
            val mobile = mPeopleTel.text.toString()
            // Only emptiness is checked before the server call; the 11-digit check runs only on
            // the Next button.
            if (!StringUtils.isEmpty(mobile)) {
                //判断手机号是否已经注册
                mPresenter.isMobileRegister(mobile)
            } else {
                ToastUtils.showShort("请填写手机号")
            }

        }

        //验证
        mPeoplePoNext.setOnClickListener {
            val mobile = mPeopleTel.text.toString()
            val code = mPeopleCode.text.toString()
            val pwd = mPeoplePwd.text.toString()
            if (!StringUtils.isEmpty(mobile)) {
                // For example, "13800138000" passes, while a 10-character number fails the length
                // test and "1380013800a" fails toLongOrNull.
                if (mobile.length == 11 && mobile.toLongOrNull() != null) {
                    if (!StringUtils.isEmpty(code)) {
                        if (!StringUtils.isEmpty(pwd)) {
                            // Both bounds are inclusive, so a 6-character or 16-character password
                            // is accepted and a 5-character one shows the length toast.
                            if (pwd.length >= 6 && pwd.length <= 16) {

                                // The entity is filled before verify is sent, so onResponseVerify
                                // can forward it without reading the fields again.
                                registerEntity!!.password = pwd
                                registerEntity!!.verificationCode = code.toInt()
                                registerEntity!!.mobile = mobile.toLong()

                                //验证验证码
                                mPresenter.verify(code.toInt(), mobile.toLong())

                                //服务协议
                                mServiceXy.setOnClickListener {
                                    val intent = Intent(this, ATActivity::class.java)
                                    intent.putExtra("type", 3)
                                    startActivity(intent)
                                }

                            } else {
                                ToastUtils.showShort("密码长度（6-16）")
                            }
                        } else {
                            ToastUtils.showShort("请填写密码")
                        }
                    } else {
                        ToastUtils.showShort("请填写验证码")
                    }
                } else {
                    ToastUtils.showShort("手机号长度不对")
                }

            } else {
                ToastUtils.showShort("请填写手机号")
            }
        }


    }
    override fun createPresenter(): RegisterPresenter =
            RegisterPresenter()

    // On success the server's data text is shown and the send button is handed to CountDownUtil
    // for its countdown; failure only shows a toast.
    override fun onResponseCode(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            ToastUtils.showShort(data!!.data.toString())
            // 启动计时器
            CountDownUtil.performCountDown(mPeopleSendCode, this@RegisterPOActivity)
        } else {
            ToastUtils.showShort("发送验证码失败")
        }
    }

    // The next screen opens only on success, but a toast appears either way: the server's msg when
    // data is present, otherwise the fixed failure text.
    override fun onResponseVerify(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            val intent = Intent(this, RegisterPTActivity::class.java)
            intent.putExtra("register", registerEntity!!)
            startActivity(intent)
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("验证码验证失败")
        }
    }

    // This screen sends no register request, so this callback does nothing.
    override fun onResponseRegiseter(isSuccess: Boolean, data: ApiResponse<String>?) {
    }

    // Here isSuccess means the number is not yet registered, so the code is requested only for new
    // numbers.
    override fun onResponseIsRegister(isSuccess: Boolean, data: ApiResponse<String>?) {

        if (isSuccess) {
            mPresenter.registerCode(mPeopleTel.text.toString())
        } else {
            ToastUtils.showShort("手机号已经注册")
        }
    }

    override fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?) {
        TODO("Not yet implemented")
    }

    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        TODO("Not yet implemented")
    }

    // Left empty; this step makes no auth or file requests.
    override fun onResponseAuth(isSuccess: Boolean, data: ApiResponse<String>?) {

    }

    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {

    }


}
