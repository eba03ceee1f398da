/*
 * Lets the user choose a payment method for an order and start paying. Price and order number come
 * from the intent. The tapped list title decides whether submit asks the presenter for an Alipay
 * sign or for WeChat parameters. The presenter's answer comes back through onResponseApliy or
 * onResponseWechat. Alipay runs PayTask on a worker thread and returns its result map through
 * mHandler. A WeChat result arrives later as a sticky WechatPayEvent. Either way, success shows a
 * dialog that posts PayEvent(true) and finishes. Failure offers to cancel, which posts
 * PayEvent(false) and finishes, or to stay and retry.
 */
package com.yr.spin.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.PayAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.event.PayEvent
import com.yr.spin.ui.event.WechatPayEvent
import com.yr.spin.ui.mvp.contract.IAPayContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.WechatEntity
import com.yr.spin.ui.mvp.presenter.IApilyPresenter
import com.yr.spin.utils.apliy.PayResult
import kotlinx.android.synthetic.main.activity_pay.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayActivity : BaseMvpJkxClientActivity<IAPayContract.View, IApilyPresenter>() ,IAPayContract.View{

    /**
     * Null until initData reads the "price" extra; it is used only for display.
     */
    private var price :Double?=null

    private var mCheckList: ArrayList<CommonEntity>?=null

    private var mCheckAdapter: PayAdapter? = null

    /**
     * The what code that marks Alipay results in mHandler.
     */
    val APLIY_SDK_PAY_FLAG:Int=1
    private val APLIY_SDK_AUTH_FLAG=2
    /**
     * Order number sent with both payment requests.
     */
    private var orderNum:String = ""
    /**
     * Must equal one of the strings in the submit when block; the default sends Alipay if the user
     * never taps the list.
     */
    private var mPayStyle:String = "支付宝"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // Registering here delivers any WechatPayEvent already posted as sticky, and onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this)
        initView()
        initData()
        initListener()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it builds dialogs; sticky means an event posted before
     * registration still arrives here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onWechatPay(paystyle: WechatPayEvent) {
        if (paystyle.payStyle){
            IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setDialogCancelable(false)
                    .setMessage("支付成功")
                    .setPositiveButton("立即返回", View.OnClickListener {
                        EventBus.getDefault().post(PayEvent(true))
                        finish() })
                    .show()
        }else{
            IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage("支付失败:"+paystyle.msg)
                    .setNegativeButton("取消支付", View.OnClickListener {
                        EventBus.getDefault().post(PayEvent(false))
                        finish() })
                    .setPositiveButton("重新支付", View.OnClickListener { })
                    .show()
        }
    }

    private fun initView() {
        topbar.setTitle("选择支付方式")
        topbar.addLeftBackImageButton().setOnClickListener(View.OnClickListener { finish() })
        mCheckList = HomeDataUtils.getPayStyleList(0)
        payRecycle.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        mCheckAdapter = PayAdapter(mCheckList)
        payRecycle.adapter = mCheckAdapter
    }

    private fun initData() {
        // A missing extra shows as "0.0".
        price = intent.getDoubleExtra("price" ,0.0 )

        orderNum= intent.getStringExtra("orderNum")
        mPayPrice.text = price.toString()
    }

    private fun initListener() {
        mCheckAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The list is rebuilt for the tapped position and rebound, and that row's title
                // becomes the method submit will use.
                mCheckList = HomeDataUtils.getPayStyleList(position)
                mPayStyle = mCheckList!!.get(position).title
                mCheckAdapter!!.setNewData(mCheckList)
                mCheckAdapter!!.notifyDataSetChanged()
            }
        })
        mPaySubmit.setOnClickListener {
            when(mPayStyle){
                "支付宝" -> {
                    mPresenter.requestApily(orderNum)
                }
                "微信支付" -> {
                    mPresenter.requestWechat(orderNum)
                }
                "银联支付" -> {}
            }
        }
    }

    override fun createPresenter(): IApilyPresenter {
        return IApilyPresenter()
    }

    override fun onResponseApliy(isSuccess: Boolean, data: ApiResponse<String>?) {
        // Payment starts only when the call succeeded, a response exists and its sign string is
        // non-empty; anything else shows a retry toast.
        if (isSuccess&&data!=null&&(!StringUtils.isEmpty(data.data))){
            ApliyPay(data.data!!)
        }else
            ToastUtils.showShort("服务请求失败，请重新请求")
    }

    override fun onResponseWechat(isSuccess: Boolean, data: ApiResponse<WechatEntity>?) {
        // The WeChat entity must be present; otherwise the same retry toast is shown.
        if (isSuccess&&data!=null&&data.data!=null){
            weChatPay(data.data!!)
        }else
            ToastUtils.showShort("服务请求失败，请重新请求")
    }


    /**
     * payV2 blocks until the Alipay flow returns, so it runs on a new thread and passes its result
     * map to mHandler instead of touching views.
     */
    private fun ApliyPay(sign:String) {
        val runnable = Runnable {
            val alipay = PayTask(this@PayActivity)
            val result = alipay.payV2(sign, true)
            Log.i("msp", result.toString())
            val msg = Message()
            msg.what = APLIY_SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(runnable)
        payThread.start()
    }
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread, where dialogs can be shown.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                APLIY_SDK_PAY_FLAG  -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    payResult.result
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        IosPopupPhoneDialog(this@PayActivity)
                                .setTitle("提示")
                                .setDialogCancelable(false)
                                .setMessage("支付成功")
                                .setPositiveButton("立即返回", View.OnClickListener {
                                    EventBus.getDefault().post(PayEvent(true))
                                    finish() })
                                .show()
                    } else {
                        IosPopupPhoneDialog(this@PayActivity)
                                .setTitle("提示")
                                .setMessage("支付失败:支付未完成")
                                .setNegativeButton("取消支付", View.OnClickListener {
                                    EventBus.getDefault().post(PayEvent(false))
                                    finish() })
                                .setPositiveButton("重新支付", View.OnClickListener { })
                                .show()
                    }
                }
            }
        }
    }
    private fun weChatPay(chatEntity:WechatEntity) {
        // The app is registered with the configured app id before sending; the PayReq fields are
        // copied unchanged from the server's WechatEntity.
        val wxapi = WXAPIFactory.createWXAPI(this, UserPreference.WEIXIN_APPID)
        wxapi.registerApp(UserPreference.WEIXIN_APPID)
        val request = PayReq()
        request.appId = chatEntity.appid
        request.partnerId = chatEntity.partnerid
        request.prepayId = chatEntity.prepayid
        request.nonceStr = chatEntity.noncestr
        request.timeStamp = chatEntity.timestamp
        request.packageValue = chatEntity.packageX
        request.sign = chatEntity.sign
        request.extData = "app data"
        Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show()
        // The outcome is not returned here; this activity learns it only through the
        // WechatPayEvent subscriber.
        wxapi.sendReq(request)
    }
}
