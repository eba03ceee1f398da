/*
 * Runs the login screen, which has two sign-in paths that both end by opening MainActivity after
 * clearing all activities. In the password path, requestLogin answers in onResponseLogin, which
 * stores the token and user type and then calls requestUserinfo. onResponseUserInfo then saves the
 * profile and sets isLogin. In the WeChat path, a SendAuth request goes out through wxIApi, and
 * the returned code arrives as a sticky LoginWxEvent, which leads to requestWxLogin.
 * onResponseWxLogin then either takes a token into the same user-info step, or records a
 * WeChat-only login without fetching a profile. EventBus registration lasts from onCreate to
 * onDestroy.
 */
package com.yr.spin.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Toast

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.my.ATActivity
import com.yr.spin.ui.event.LoginWxEvent
import com.yr.spin.ui.mvp.contract.ILoginContract
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity
import com.yr.spin.ui.mvp.presenter.ILoginPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.layout_right_item.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseMvpJkxClientActivity<ILoginContract.View, ILoginPresenter>(), ILoginContract.View {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // The close button finishes every activity in the app, not just this one.
        topbar.addLeftImageButton(R.mipmap.icon_close, R.id.login_left).setOnClickListener {
            ActivityUtils.finishAllActivities()
            finish()
        }
        // Registering here delivers any sticky LoginWxEvent that is already pending, straight away
        // to onWxLogin.
        EventBus.getDefault().register(this)
        // The view is inflated with a null root, so its size comes from the params passed to
        // addRightView: 60dp wide and the full topbar height.
        val inflate = LayoutInflater.from(this).inflate(R.layout.layout_right_item, null)
        val params = RelativeLayout.LayoutParams(SizeUtils.dp2px(60f), ViewGroup.LayoutParams.MATCH_PARENT)

        topbar.addRightView(inflate, R.id.login_right, params)

        // loginRightRegister belongs to the inflated layout_right_item, so it can only be found
        // after addRightView has placed it in this activity's view tree. Keep these lines after
        // that call.
        loginRightRegister.setTextColor(resources.getColor(R.color.font_333333))
        loginRightRegister.textSize = 16f
        loginRightRegister.text = "注册"
        loginRightRegister.setOnClickListener {
            startActivity(Intent(this@LoginActivity, RegisterSActivity::class.java))
        }

        mLoginSubmit.setOnClickListener {
            val tel = mLoginTel.text.toString()
            val pwd = mLoginPwd.text.toString()

            if (StringUtils.isEmpty(tel)) {
                ToastUtils.showShort("请填写手机号")
                return@setOnClickListener
            }
            // Only an exact length of 11 characters is checked; the digits themselves are not.
            if (tel.length != 11) {
                ToastUtils.showShort("手机号长度不对")
                return@setOnClickListener
            }

            if (StringUtils.isEmpty(pwd)) {
                ToastUtils.showShort("请填写密码")
                return@setOnClickListener
            }
            mPresenter.requestLogin(tel, pwd)

        }
        mLoginFG.setOnClickListener {
            val intent = Intent(this@LoginActivity, FgActivity::class.java)
            startActivity(intent)
        }
        mServiceXy.setOnClickListener {
            val intent = Intent(this@LoginActivity, ATActivity::class.java)
            intent.putExtra("type", 3)
            startActivity(intent)
        }

        // wxIApi is created only here, so the click handler's !! depends on onCreate having run
        // first.
        wxIApi = WXAPIFactory.createWXAPI(this, UserPreference.WEIXIN_APPID, false)
        wxIApi!!.registerApp(UserPreference.WEIXIN_APPID)

        mLoginOther.setOnClickListener {
            if (!wxIApi!!.isWXAppInstalled) {
                Toast.makeText(this@LoginActivity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
            } else {
                val req = SendAuth.Req()
                // This scope asks WeChat for user-info access. state is a fixed string sent with
                // every request.
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"
                wxIApi!!.sendReq(req)
            }
        }
    }

    /**
     * The field is null until onCreate assigns it.
     */
    private var wxIApi: IWXAPI? = null

    /**
     * Sticky, so a LoginWxEvent posted before register() in onCreate is still delivered once this
     * activity registers; it is removed once taken, so a later screen does not act on it again. It
     * runs on the main thread, and an empty code is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onWxLogin(loginWxEvent: LoginWxEvent) {
        EventBus.getDefault().removeStickyEvent(loginWxEvent)
        if (!StringUtils.isEmpty(loginWxEvent.code)) {
            mPresenter.requestWxLogin(loginWxEvent.code)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the register() call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun createPresenter(): ILoginPresenter {
        return ILoginPresenter()
    }

    override fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?) {
        if (isSuccess && data != null) {
            // The token is taken from the response's msg field, not from its data. userType
            // changes only when the nested data.data.type is non-empty; otherwise the previously
            // stored value stays.
            USpUtils.getInstance().token = data.msg
            if (data.data != null) {
                if (data.data?.data != null) {
                    if (!StringUtils.isEmpty(data.data?.data!!.type))
                        USpUtils.getInstance().userType = data.data?.data!!.type
                }
            }
            // A successful password login is not finished here: isLogin and the move to
            // MainActivity happen only once user info succeeds.
            mPresenter.requestUserinfo()
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("登录失败，请重新登录")
            }
        }
    }

    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if (isSuccess && data != null) {
            // The user info is stored as received, even if data.data is null.
            USpUtils.getInstance().userInfo = data.data
            // a WeChat sign-in learns the user type only here
            if (!StringUtils.isEmpty(data.data?.type)) USpUtils.getInstance().userType = data.data!!.type
            ToastUtils.showLong("示例品牌永远是您诚挚的朋友！")
            USpUtils.getInstance().isLogin = true
            // All activities are cleared before MainActivity starts, so Back cannot return to this
            // screen.
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, MainActivity::class.java))
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("登录失败，请重新登录")
            }
        }
    }

    override fun onResponseWxLogin(isSuccess: Boolean, data: ApiResponse<WxLoginEntity>?) {
        if (isSuccess && data != null && data.data != null) {

            // A non-empty token wins over wx info. The wx branch stores the unionid as wxOpenId
            // and sets isWxLogin. It never sets isLogin or fetches user info.
            if (!StringUtils.isEmpty(data.data!!.token)) {
                USpUtils.getInstance().token = data.data!!.token
                mPresenter.requestUserinfo()
            } else if (data.data!!.wx != null) {
                USpUtils.getInstance().isWxLogin = true
                USpUtils.getInstance().wxOpenId = data.data!!.wx.unionid
                ActivityUtils.finishAllActivities()
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                ToastUtils.showShort("登录失败，请重新登录")
            }
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("登录失败，请重新登录")
            }
        }
    }
}
