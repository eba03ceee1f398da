/*
 * Builds the main screen from a tab segment and a swipeable pager, with the set and order of pages
 * chosen by the user's role from HomeDataUtils and by login status. initTabs and initView run the
 * same chain of role checks, so tab i and page i always match, and msgTabPoi records which index
 * holds the message page. onCreate wires both, logs a saved user into the chat client, registers
 * for EventBus events and asks the presenter for orders and WeChat binding. The presenter answers
 * through boundWx and onGDList. Chat messages, push events and onResume put a red dot on the
 * message tab, and tapping that tab clears it.
 */
package com.yr.spin.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.hyphenate.EMCallBack
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.igexin.sdk.PushManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.qmuiteam.qmui.widget.tab.QMUITabView
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.gd.MyGDActivity
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.activity.login.RegisterSActivity
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.event.GtMsgEvent
import com.yr.spin.ui.event.HomeEvent
import com.yr.spin.ui.event.HxMsgEvent
import com.yr.spin.ui.event.LoginEvent
import com.yr.spin.ui.event.MainTabEvent
import com.yr.spin.ui.fragment.m.HGdFragment
import com.yr.spin.ui.fragment.m.HSjFragment
import com.yr.spin.ui.fragment.m.HomeFragment
import com.yr.spin.ui.fragment.m.MListFragment
import com.yr.spin.ui.fragment.m.MyFragment
import com.yr.spin.ui.fragment.m.QzFragment
import com.yr.spin.ui.fragment.m.ServiceFragment
import com.yr.spin.ui.mvp.contract.IMainContract
import com.yr.spin.ui.mvp.model.GdDEntity
import com.yr.spin.ui.mvp.presenter.IMainPresenter
import com.yr.spin.utils.USpUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpJkxClientActivity<IMainContract.View, IMainPresenter>(),
        IMainContract.View {
    /**
     * Maps pager position to fragment. Keys are always filled as 0..n-1 with no gaps, so the
     * adapter can use size() as its page count and look up each position directly.
     */
    private var mCacheContainer: SparseArray<Fragment> = SparseArray()

    /**
     * All seven fragment fields are created in initView for every role, but only those put into
     * mCacheContainer ever appear in the pager.
     */
    private var mHomeFragment: HomeFragment? = null
    private var mMyFragment: MyFragment? = null
    private var mQzFragment: QzFragment? = null
    private var mMsgFragment: MListFragment? = null
    private var mServiceFragment: ServiceFragment? = null
    private var mGdHFragment: HGdFragment? = null
    private var mSjHFragment: HSjFragment? = null

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always count as a first tap.
     */
    private var WAIT_TIME: Long = 0
    // a chat message for the signed-in user: the red dot on the message tab, the list read again
    private val msgListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>) {
            EventBus.getDefault().post(HxMsgEvent())
            mMsgFragment?.onRefush()
        }
    }
    /**
     * Index of the message tab, or -1 for roles without one (merchant and outlet layouts). It is
     * set only inside initTabs, and the red-dot code returns early while it is negative.
     */
    var msgTabPoi = -1;
    override fun createPresenter(): IMainPresenter {
        return IMainPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // initTabs must run before initView. The pager link made there passes false, so the
        // segment keeps these hand-built tabs instead of taking titles from the adapter.
        initTabs()
        initView()
        initWxBound()
        PushManager.getInstance().setDebugLogger(this) { s -> LogUtils.e("gt—pudh", s) }

        val userInfo = USpUtils.getInstance().userInfo
        if (userInfo != null) {
            // The listener is added before login starts, so messages that arrive as soon as the
            // session opens are not missed. onDestroy removes it.
            EMClient.getInstance().chatManager().addMessageListener(msgListener)
            // The stored mobile number is sent as both the chat user name and the password.
            // Without a saved user the chat client is not touched at all.
            EMClient.getInstance().login(userInfo.mobile, userInfo.mobile, object : EMCallBack {
                override fun onSuccess() {
                    EMClient.getInstance().groupManager().loadAllGroups()
                    EMClient.getInstance().chatManager().loadAllConversations()
                    LogUtils.e("main", "登录聊天服务器成功！user=${userInfo.mobile}")
                    val conversationList = loadConversationList()
                    if (conversationList != null) {
                        // Only when the stored deleteChatMsg flag is set, every conversation
                        // holding messages is removed. The true argument also drops its stored
                        // messages, and the message list is then reloaded.
                        if (conversationList.isNotEmpty() && (USpUtils.getInstance().deleteChatMsg())) {
                            for (conversation in conversationList) {
                                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true)
                            }
                            if (mMsgFragment != null)
                                mMsgFragment!!.onRefush()
                        }
                    }
                    // The chat user id is saved only after a successful login. On error it is just
                    // logged and nothing is stored.
                    USpUtils.getInstance().userId = userInfo.mobile
                }

                override fun onError(i: Int, s: String) {
                    LogUtils.e("main", "登录 ！$s")
                }

                override fun onProgress(i: Int, s: String) {

                }
            })
        }

        // Registering delivers any sticky events already posted. This is done after initView so
        // that mHomeFragment and the tab views exist when the handlers run.
        EventBus.getDefault().register(this)

        if (USpUtils.getInstance().loginStatu()) {
            // Only logged-in users are asked for pending orders. The reply comes back through
            // onGDList.
            mPresenter.requestGdList(1, 1, 6)//请求获取接口
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMainTab(message: MainTabEvent) {
        // Jumps to the page with the given index without animation. The same index points to
        // different pages depending on which role layout was built.
        findViewById<QMUIViewPager>(R.id.mViewPager).setCurrentItem(message.tab, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onHomeRefush(message: HomeEvent) {
        // The home fragment is always created, so this forwards even for roles whose pager does
        // not show it.
        if (mHomeFragment != null)
            mHomeFragment!!.onHomeRefush(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGtMessage(message: GtMsgEvent) {
        gtMsgShow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun HxMsgEvent(message: HxMsgEvent) {
        // No message tab exists for this role, so there is nowhere to show the dot.
        if (msgTabPoi < 0) return
        try {
            // The tab segment is looked up twice. Any exception from getTab or the refresh is
            // caught and printed, so a bad index cannot crash the event delivery.
            findViewById<QMUITabSegment>(R.id.mTabSegment).getTab(msgTabPoi).setRedPoint()
            findViewById<QMUITabSegment>(R.id.mTabSegment).notifyDataChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        gtMsgShow()
    }

    /**
     * Shows the red dot whenever push message info is stored. It never clears that info, so the
     * dot comes back on every resume until the stored value is gone.
     */
    private fun gtMsgShow() {
        var gtMsgInfo = USpUtils.getInstance().gtMsgInfo
        if (gtMsgInfo != null && msgTabPoi >= 0) {
            try {
                findViewById<QMUITabSegment>(R.id.mTabSegment).getTab(msgTabPoi).setRedPoint()
                findViewById<QMUITabSegment>(R.id.mTabSegment).notifyDataChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here matches the register in onCreate, so EventBus stops calling the
        // handlers of a destroyed activity.
        EventBus.getDefault().unregister(this)
        EMClient.getInstance().chatManager().removeMessageListener(msgListener)
    }

    /**
     * Binds a stored WeChat openId to the logged-in account. boundWx clears the openId on success,
     * so this request repeats on each launch only until one bind succeeds.
     */
    private fun initWxBound() {
        val openId = USpUtils.getInstance().getWxOpenId()
        if (!StringUtils.isEmpty(openId)) {
            //有存储微信
            if (USpUtils.getInstance().loginStatu()) {
                mPresenter.requestBoundWx(1, openId)
            }
        }

    }

    private fun initTabs() {
        // A single builder produces all five tabs. Each later call sets new icons and text before
        // build, while these style settings carry over to every tab.
        val tabBuilder = findViewById<QMUITabSegment>(R.id.mTabSegment).tabBuilder().apply {
            setSelectedIconScale(1f)

            setTextSize(QMUIDisplayHelper.sp2px(this@MainActivity, 10), QMUIDisplayHelper.sp2px(this@MainActivity, 10))
            setDynamicChangeIconColor(false)//是否图标跟着颜色变化
            skinChangeWithTintColor(false)//皮肤改变是否跟着改变颜色
        }


        val tab0 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_home_uncheck))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_home_check))
                .setText("首页").build(this)


        val tab1 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_service_uncheck))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_service_check))
                .setText("跟单服务").build(this)

        val tab2 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_qz_uncheck))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_qz_check))
                .setText("圈子").build(this)

        val tab3 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_msg_uncheck))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_msg_check))
                .setText("消息").build(this)
        val tab4 = tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_my_uncheck))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_my_check))
                .setText("我的").build(this)
        // The home tab is always first, so index 0 is always a home-type page and stays reachable
        // when logged out.
        findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab0)
        // Roles are tested in this order and the first match wins. initView must keep the same
        // order and the same tab sets, or tab indices would point at the wrong pages.
        if (HomeDataUtils.isSj()) {// 商家
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab4)
        } else if (HomeDataUtils.isWorker()) {// 网点
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab2)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab4)
        } else if (HomeDataUtils.isFollow()) {// 跟单
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab3)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab4)
            msgTabPoi = 1
        } else if (HomeDataUtils.isMLS()) {
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab1)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab2)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab3)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab4)
            msgTabPoi = 3

        } else if (!USpUtils.getInstance().loginStatu()) {
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab1)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab2)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab3)
            msgTabPoi = 3
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab4)
        } else {
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab2)
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab3)
            msgTabPoi = 2
            findViewById<QMUITabSegment>(R.id.mTabSegment).addTab(tab4)
        }

        findViewById<QMUITabSegment>(R.id.mTabSegment).setOnTabClickListener(object : QMUITabSegment.OnTabClickListener {
            override fun onTabClick(tabView: QMUITabView, index: Int): Boolean {
                val loginStatu = USpUtils.getInstance().loginStatu()
                LogUtils.e("-------", loginStatu)
                // While logged out, any tab except 0 forces the pager back to 0. It then opens
                // LoginActivity, or, when loginWxStatu is set, a dialog offering registration or
                // login.
                if (!loginStatu && index != 0) {
                    findViewById<QMUIViewPager>(R.id.mViewPager).setCurrentItem(0, false)
                    if (!USpUtils.getInstance().loginWxStatu()) {
                        val intent = Intent(baseActivity, LoginActivity::class.java)
                        startActivity(intent)
                    } else {
                        IosPopupPhoneDialog(this@MainActivity)
                                .setTitle("提示")
                                .setMessage("绑定账号/注册")
                                .setPositiveButton("注册", object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        val intent = Intent(baseActivity, RegisterSActivity::class.java)
                                        startActivity(intent)
                                    }
                                })
                                .setNegativeButton("绑定账号", object : View.OnClickListener {
                                    override fun onClick(v: View?) {
                                        val intent = Intent(baseActivity, LoginActivity::class.java)
                                        startActivity(intent)
                                    }
                                })
                                .show()

                    }
                } else {
                    findViewById<QMUIViewPager>(R.id.mViewPager).setCurrentItem(index, false)
                    // Opening the message tab clears its red dot and refreshes the segment so the
                    // change shows.
                    if (index == msgTabPoi) {

                        findViewById<QMUITabSegment>(R.id.mTabSegment).getTab(msgTabPoi).clearSignCountOrRedPoint()
                        findViewById<QMUITabSegment>(R.id.mTabSegment).notifyDataChanged()
                    }
                }
                // The pager was moved above; true keeps the segment from selecting the tapped tab itself.
                return true
            }

        })

    }

    private fun initView() {
        mCacheContainer = SparseArray()
        mHomeFragment = HomeFragment()
        mGdHFragment = HGdFragment()
        mSjHFragment = HSjFragment()
        mServiceFragment = ServiceFragment()
        mQzFragment = QzFragment()
        mMsgFragment = MListFragment()
        mMyFragment = MyFragment()

        if (HomeDataUtils.isSj()) {
            mCacheContainer.put(0, mSjHFragment)
            mCacheContainer.put(1, mMyFragment)
        } else if (HomeDataUtils.isWorker()) {
            mCacheContainer.put(0, mHomeFragment)
            mCacheContainer.put(1, mQzFragment)
            mCacheContainer.put(2, mMyFragment)
        } else if (HomeDataUtils.isFollow()) {
            mCacheContainer.put(0, mGdHFragment)
            mCacheContainer.put(1, mMsgFragment)
            mCacheContainer.put(2, mMyFragment)
        } else if(HomeDataUtils.isMLS()){
            mCacheContainer.put(0, mHomeFragment)
            mCacheContainer.put(1, mServiceFragment)
            mCacheContainer.put(2, mQzFragment)
            mCacheContainer.put(3, mMsgFragment)
            mCacheContainer.put(4, mMyFragment)
        } else if (!USpUtils.getInstance().loginStatu()) {
            mCacheContainer.put(0, mHomeFragment)
            mCacheContainer.put(1, mServiceFragment)
            mCacheContainer.put(2, mQzFragment)
            mCacheContainer.put(3, mMsgFragment)
            mCacheContainer.put(4, mMyFragment)
        } else {
            mCacheContainer.put(0, mHomeFragment)
            mCacheContainer.put(1, mQzFragment)
            mCacheContainer.put(2, mMsgFragment)
            mCacheContainer.put(3, mMyFragment)
        }


        // getItem is called only for positions below getCount, which are exactly the keys put into
        // mCacheContainer above.
        findViewById<QMUIViewPager>(R.id.mViewPager).adapter = object : FragmentPagerAdapter(supportFragmentManager) {


            override fun getItem(position: Int): Fragment {
                return mCacheContainer[position]
            }

            override fun getCount(): Int {
                return mCacheContainer.size()
            }

        }

        findViewById<QMUITabSegment>(R.id.mTabSegment).setupWithViewPager(findViewById<QMUIViewPager>(R.id.mViewPager), false)
        // With no saved user the limit is set to 0, which ViewPager raises to its minimum of 1.
        // With a user, 5 keeps every page alive, since no layout has more than five.
        if (USpUtils.getInstance().userInfo == null) {
            findViewById<QMUIViewPager>(R.id.mViewPager).offscreenPageLimit = 0
        } else {
            findViewById<QMUIViewPager>(R.id.mViewPager).offscreenPageLimit = 5

        }
        findViewById<QMUIViewPager>(R.id.mViewPager).setSwipeable(true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            /*处理返回键的点击事件******/
            val current = System.currentTimeMillis()
            // Worked example: a press at 10000 ms with WAIT_TIME 0 gives a difference of 10000,
            // which is over 2000, so it shows the toast, stores 10000 and consumes the key. A
            // press at 11500 gives 1500, which is within the window, so it finishes every
            // activity. A press at 13000 instead would start the toast cycle again.
            if (current - WAIT_TIME > 2000) {
                ToastUtils.showShort("再按一次退出")
                WAIT_TIME = current
                return true
            } else {
                finish()
                try {
                    ActivityUtils.finishAllActivities()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        // Reached for other keys and for the second back press. In that case the activities are
        // already finishing when the default handling runs.
        return super.onKeyDown(keyCode, event)
    }


    //获取最近联系的回话列表
    private fun loadConversationList(): List<EMConversation> {
        val chatManager = EMClient.getInstance().chatManager()
        // 获取所有会话，包括陌生人
        val conversations = chatManager.allConversations
        val sortList = ArrayList<Pair<Long?, EMConversation>>()
        // Locks the SDK's conversation map while its values are iterated, so other code using the
        // same lock cannot change it during the loop.
        synchronized(conversations) {
            for (conversation in conversations.values) {
                if (conversation.allMessages.size != 0) {
                    sortList.add(Pair<Long?, EMConversation>(conversation.lastMessage.msgTime, conversation))
                }
            }
        }
        val list = ArrayList<EMConversation>()
        for (sortItem in sortList) {
            list.add(sortItem.second!!)
        }
        return list
    }

    /**
     * A successful bind clears the WeChat login flag and the stored openId, so initWxBound finds
     * an empty id next time. On failure both are kept, so the bind is tried again on the next
     * launch.
     */
    override fun boundWx(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            USpUtils.getInstance().setWxLogin(false)
            USpUtils.getInstance().setWxOpenId("")
        }
    }


    /**
     * Shows the unpaid-order dialog only when the request succeeded and the reported total is
     * above zero. The detail button opens MyGDActivity with a position extra of 3, and the other
     * button only closes the dialog.
     */
    override fun onGDList(isSuccess: Boolean, data: ApiResponse<GdDEntity>?) {
        if (isSuccess && data != null) {
            if (data.data != null && data.data.total > 0) {
                IosPopupPhoneDialog(this)
                        .setTitle("您有订单待支付")
                        .setMessage("请尽快支付")
                        .setNegativeButton("稍后再说", object : View.OnClickListener {
                            override fun onClick(v: View?) {

                            }
                        })
                        .setPositiveButton("查看详情", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                var intent = Intent(this@MainActivity, MyGDActivity::class.java)
                                intent.putExtra("position", 3)
                                startActivity(intent)
                            }
                        })
                        .show()

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onLoginTab(message: LoginEvent) {
    }
}
