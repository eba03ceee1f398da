/*
 * Shows a settings list built by MyDataUtils.getMySettingList. Item clicks are routed by row title
 * to WeChat binding, phone, password, cache clearing, service phone and agreement actions, and a
 * separate button logs out. WeChat binding sends an auth request through the WeChat SDK, and the
 * code comes back in a LoginWxEvent that is passed to the presenter. The presenter's callbacks
 * then either store a token or bind the returned unionid. Most successful server callbacks end
 * with requestUserinfo, whose response saves the user info and rebuilds the list, so every change
 * shows up there. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hyphenate.chat.EMClient
import com.hyphenate.easeui.model.ChatHeadEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet.BottomListSheetBuilder
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.adapter.MyItemAdapter
import com.yr.spin.ui.data.CleanDataUtils
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.event.LoginWxEvent
import com.yr.spin.ui.mvp.contract.ISettingContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.model.TelEntity.TelxEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity
import com.yr.spin.ui.mvp.presenter.ISettingPresenter
import com.yr.spin.utils.USpUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置页
 */
class SettingActivity : BaseMvpJkxClientActivity<ISettingContract.View?, ISettingPresenter?>(), ISettingContract.View {
    /**
     * The same adapter instance is kept for the screen's life. Refreshes swap its data with
     * setNewData rather than creating a new adapter.
     */
    var mItemAdapter: MyItemAdapter? = null
    var wxIApi: IWXAPI? = null
    /**
     * Set from the row's tips each time the binding dialog opens, and read later by boundWx to
     * pick its success text. It reflects the last dialog shown, not the server state.
     */
    var isWxBound = false //微信是否绑定过
    public override fun createPresenter(): ISettingPresenter {
        return ISettingPresenter()
    }

    /**
     * Click positions index into this list, so it must stay the list the adapter shows. Every
     * refresh reassigns it and passes it to setNewData together.
     */
    var mItemList: ArrayList<CommonEntity?>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<QMUITopBarLayout?>(R.id.topbar).addLeftBackImageButton()
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            })
        findViewById<QMUITopBarLayout?>(R.id.topbar).setTitle("设置")
        // Because onWxLogin is sticky, a LoginWxEvent already posted is delivered during this
        // call.
        EventBus.getDefault().register(this)
        // Created once per activity. The binding dialog uses it to check that WeChat is installed
        // and to send the auth request.
        wxIApi = WXAPIFactory.createWXAPI(this, UserPreference.WEIXIN_APPID, false)
        wxIApi!!.registerApp(UserPreference.WEIXIN_APPID)
        findViewById<RecyclerView?>(R.id.mSettingRecycle).setLayoutManager(LinearLayoutManager(this))
        // Built with false here, while onResponseUserInfo rebuilds it with true after user info
        // arrives.
        mItemList = MyDataUtils.getMySettingList(this, false)
        mItemAdapter = MyItemAdapter(mItemList)
        mItemAdapter!!.setiSettingPresenter(mPresenter)
        findViewById<RecyclerView?>(R.id.mSettingRecycle).setAdapter(mItemAdapter)
        // Starts empty, so openTel shows the configure toast until onResponseMobile replaces it.
        mTelList = ArrayList<TelxEntity?>()
        mItemAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Actions are chosen by exact title text, so titles must match what MyDataUtils
                // produces. Rows with an empty or unmatched title do nothing.
                val entity = mItemList!!.get(position)
                if (!StringUtils.isEmpty(entity!!.title)) {
                    if (entity.title == "微信绑定") {
                        val tips = entity.tips
                        val dialog = IosPopupPhoneDialog(this@SettingActivity)
                        dialog.setDialogCancelable(false)
                        dialog.setTitle("提示")
                        // The row's tips text is the only sign of the bound state. "解除绑定" means
                        // bound, and confirming calls requestBoundWx(2, ""). Any other tips offers
                        // binding, and the actual bind call is requestBoundWx(1, unionid) in
                        // onResponseWxLogin.
                        if (!StringUtils.isEmpty(tips) && tips == "解除绑定") {
                            isWxBound = true
                            dialog.setMessage("当前账号已绑定微信，是否确认解除绑定")
                            dialog.setPositiveButton("解除绑定") { mPresenter.requestBoundWx(2, "") }
                        } else {
                            dialog.setMessage("当前账号未绑定微信，是否立即去绑定微信")
                            isWxBound = false
                            dialog.setPositiveButton("立即绑定") {
                                // When WeChat is missing the request is never sent and only a
                                // toast is shown.
                                if (!wxIApi!!.isWXAppInstalled()) {
                                    Toast.makeText(this@SettingActivity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT)
                                        .show()
                                } else {
                                    // This only sends the request; no reply is handled here.
                                    // onWxLogin is the method that takes the LoginWxEvent code.
                                    val req = SendAuth.Req()
                                    req.scope = "snsapi_userinfo"
                                    req.state = "wechat_sdk_demo_test"
                                    wxIApi!!.sendReq(req)
                                }
                            }
                        }
                        dialog.setNegativeButton("取消") { }
                        dialog.show()
                    } else if (entity.title == "手机号") {
                        startActivity(Intent(this@SettingActivity, TelActivity::class.java))
                    } else if (entity.title == "登录密码") {
                        startActivity(Intent(this@SettingActivity, PwdActivity::class.java))
                    } else if (entity.title == "清楚缓存") {
                        val dialog = IosPopupPhoneDialog(this@SettingActivity)
                        dialog.setTitle("是否清除缓存?").setNegativeButton("取消") { }
                            .setPositiveButton("确定") {
                                // The list is rebuilt right after clearing, so rows drawn from
                                // stored data reflect the cleared state.
                                CleanDataUtils.clearAllCache(this@SettingActivity)
                                mItemList = MyDataUtils.getMySettingList(this@SettingActivity, false)
                                mItemAdapter!!.setNewData(mItemList)
                                mItemAdapter!!.notifyDataSetChanged()
                            }.show()
                    } else if (entity.title == "客服电话") {
                        openTel()
                    } else if (entity.title == "用户协议") {
                        val intent = Intent(this@SettingActivity, ATActivity::class.java)
                        intent.putExtra("type", 3)
                        startActivity(intent)
                    }
                }
            }
        })
        findViewById<TextView?>(R.id.mLoginOut).setVisibility(View.VISIBLE)
        findViewById<TextView?>(R.id.mLoginOut).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dialog = IosPopupPhoneDialog(this@SettingActivity)
                dialog.setTitle("提示").setMessage("是否退出登录?").setNegativeButton("取消") { }
                    .setPositiveButton("确定") {
                        // Both the preferences file named after USpUtils and the default
                        // preferences file are wiped. The chat SDK is then logged out and the
                        // USpUtils login, first-app and user-info values are reset, before the
                        // login screen starts and all activities are finished.
                        SPUtils.getInstance(USpUtils::class.java.simpleName).clear()
                        SPUtils.getInstance().clear()
                        EMClient.getInstance().logout(true)
                        USpUtils.getInstance().setLogin(false)
                        USpUtils.getInstance().setFirstApp(false)
                        USpUtils.getInstance().setUserInfo(null)
                        startActivity(Intent(this@SettingActivity, LoginActivity::class.java))
                        ActivityUtils.finishAllActivities()
                    }.show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky delivery hands over the most recent LoginWxEvent at registration, so a code posted
     * before this activity registered still arrives; it is removed once taken.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onWxLogin(loginWxEvent: LoginWxEvent) {
        EventBus.getDefault().removeStickyEvent(loginWxEvent)
        // An empty code is dropped silently, with no request and no toast.
        if (!StringUtils.isEmpty(loginWxEvent.code)) {
            mPresenter.requestWxLogin(loginWxEvent.code)
        }
    }

    /**
     * Failure is ignored with no toast. Success only triggers a user-info refresh so the list
     * picks up the change.
     */
    override fun onResonMDR(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?) {
        if (isSuccess) {
            mPresenter.requestUserinfo()
        }
    }

    /**
     * The server message is shown whether or not the call succeeded. Only a missing response gets
     * the generic retry text. On success the user info is requested again, so the stored
     * isNODisturbing that the switch is built from follows the server.
     */
    override fun onResonMDRChange(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            mPresenter.requestUserinfo()
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("请求失败，请重新请求")
        }
    }

    /**
     * On success the user info is stored and the login flag set, then the list is rebuilt from it.
     * On failure a message appears only if a response object came back.
     */
    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if (isSuccess && data != null) {
            USpUtils.getInstance().setUserInfo(data.data)
            USpUtils.getInstance().setLogin(true)
            mItemList = MyDataUtils.getMySettingList(this, true)
            mItemAdapter!!.setNewData(mItemList)
            mItemAdapter!!.notifyDataSetChanged()
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            }
        }
    }

    /**
     * Failure shows nothing. On success the toast depends on isWxBound, and the refresh lets the
     * row's tips switch between bound and unbound.
     */
    override fun boundWx(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            if (isWxBound) {
                ToastUtils.showShort("解除绑定成功")
            } else {
                ToastUtils.showShort("绑定微信成功")
            }
            mPresenter.requestUserinfo()
        }
    }

    /**
     * There are three outcomes. A non-empty token is saved and user info is requested. Without a
     * token but with wx data, the unionid is bound via requestBoundWx(1, ...). Otherwise a
     * bind-failure toast is shown.
     */
    override fun onResponseWxLogin(isSuccess: Boolean, data: ApiResponse<WxLoginEntity>?) {
        if (isSuccess && data != null && data.data != null) {
            if (!StringUtils.isEmpty(data.data.token)) {
                USpUtils.getInstance().setToken(data.data.token)
                mPresenter.requestUserinfo()
            } else {
                if (data.data.wx != null) {
                    mPresenter.requestBoundWx(1, data.data.wx.unionid)
                } else {
                    ToastUtils.showShort("绑定失败，请重新绑定")
                }
            }
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("绑定失败，请重新绑定")
            }
        }
    }

    /**
     * Holds the service numbers that openTel lists. Bottom-sheet positions map directly to its
     * indexes.
     */
    private var mTelList: ArrayList<TelxEntity?>? = null

    //电话列表
    override fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?) {
        // Replaced only when total is above zero. A failed or empty response keeps the previous
        // list.
        if (isSuccess && data != null && data.data != null && data.data.total > 0) {
            mTelList = data.data.rows
        }
    }

    //打开电话
    fun openTel() {
        // A null list and an empty list both end in the same configure toast.
        if (mTelList != null) {
            if (mTelList!!.size > 0) {
                val builder = BottomListSheetBuilder(this)
                builder.setGravityCenter(true).setTitle("客服电话")
                    .setAddCancelBtn(true).setAllowDrag(true).setNeedRightMark(false)
                    .setOnSheetItemClickListener(object : OnSheetItemClickListener {
                        override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                            // The sheet items were added in list order, so the clicked position
                            // selects the matching entry.
                            val `object` = mTelList!!.get(position)
                            // ACTION_DIAL opens the dialer with the number filled in and does not
                            // place the call.
                            val intent = Intent(Intent.ACTION_DIAL)
                            val data = Uri.parse("tel:" + `object`)
                            intent.setData(data)
                            startActivity(intent)
                        }
                    })
                // Labels are numbered from 1; with three entries the sheet shows "客服电话1" to
                // "客服电话3".
                var i = 1
                for (x in mTelList!!) {
                    builder.addItem(resources.getDrawable(R.mipmap.icon_tel_p), "客服电话" + i)
                    i++
                }
                builder.build().show()
            } else {
                ToastUtils.showShort("请后台配置客服电话")
            }
        } else {
            ToastUtils.showShort("请后台配置客服电话")
        }
    }
}
