/*
 * Builds the "my" page: three RecyclerViews filled from MyDataUtils lists, a header showing the
 * cached user's VIP and audit state, and click handlers that open activities. Most handlers choose
 * the activity by the tapped item's title text. initData sets up the adapters and fires two
 * presenter requests, whose results come back through onResponseMobile and onResponseUpdateApp.
 * onResume re-reads the cached user through initUser, so the header follows changes made
 * elsewhere. mTelList is filled by the phone response and read by openTel. isClick tells a
 * user-started update check from the automatic one.
 */
package com.yr.spin.ui.fragment.m

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientFragment
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.gd.MyGDActivity
import com.yr.spin.ui.activity.my.ATActivity
import com.yr.spin.ui.activity.my.FeedBackActivity
import com.yr.spin.ui.activity.my.MyCollectionActivity
import com.yr.spin.ui.activity.my.MyProActivity
import com.yr.spin.ui.activity.my.MyQzActivity
import com.yr.spin.ui.activity.my.SettingActivity
import com.yr.spin.ui.activity.my.TransactionActivity
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.activity.my.PersonalActivity
import com.yr.spin.ui.activity.my.SettlementActivity
import com.yr.spin.ui.activity.pt.MyPtActivity
import com.yr.spin.ui.activity.wl.MyWlActivity
import com.yr.spin.ui.activity.zp.MyQzzActivity
import com.yr.spin.ui.activity.zp.MyZpActivity
import com.yr.spin.ui.adapter.MyItemAdapter
import com.yr.spin.ui.adapter.MySAdapter
import com.yr.spin.ui.adapter.MyTAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosImgDialog
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IMyContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.TelEntity
import com.yr.spin.ui.mvp.model.UpdateEntity
import com.yr.spin.ui.mvp.presenter.IMyPresenter
import com.yr.spin.utils.USpUtils
import com.yr.spin.utils.update.AppUpdateUtils

class MyFragment : BaseMvpJkxClientFragment<IMyContract.View, IMyPresenter>(), IMyContract.View {
    /**
     * Each list is kept next to its adapter because the click listeners index it by the clicked
     * position, so it must be the same list the adapter renders.
     */
    private var mTypeList: ArrayList<CommonEntity>? = null
    private var mTypeAdapter: MyTAdapter? = null

    private var mServiceList: ArrayList<CommonEntity>? = null
    private var mServiceAdapter: MySAdapter? = null

    private var mItemList: ArrayList<CommonEntity>? = null
    private var mItemAdapter: MyItemAdapter? = null

    /**
     * Null until initData sets it to an empty list; it is replaced by server rows only when a
     * phone response reports total > 0.
     */
    private var mTelList: ArrayList<TelEntity.TelxEntity>? = null

    /**
     * True means the next update reply answers the "检查更新" item, so a no-update result shows a
     * toast; initData sets it false before its own request.
     */
    private var isClick = true
    override fun getContentView(): Int = R.layout.fragment_my

    /**
     * From API 23 (M) up the status-bar spacer view is shown; below that it keeps the visibility
     * set in the layout.
     */
    override fun initView(rootView: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var statusTv = requireView().findViewById<TextView>(R.id.tvStatusBar)
            statusTv.visibility = View.VISIBLE;
        }
    }


    /**
     * initListener dereferences the three adapters with !!, so it relies on them being assigned
     * here first.
     */
    override fun initData() {
        super.initData()

        //我的类型
        requireView().findViewById<RecyclerView>(R.id.mMyTypeRecycle).layoutManager = GridLayoutManager(mContext, 4)
        mTypeList = MyDataUtils.getMyTypeList()
        mTypeAdapter = MyTAdapter(mTypeList)
        requireView().findViewById<RecyclerView>(R.id.mMyTypeRecycle).adapter = mTypeAdapter
        //管理服务
        requireView().findViewById<RecyclerView>(R.id.mMyServiceRecycle).layoutManager = GridLayoutManager(mContext, 4)
        mServiceList = MyDataUtils.getMyServiceList()
        mServiceAdapter = MySAdapter(mServiceList)
        requireView().findViewById<RecyclerView>(R.id.mMyServiceRecycle).adapter = mServiceAdapter
        //列表
        requireView().findViewById<RecyclerView>(R.id.mMyItemRecycle).layoutManager = LinearLayoutManager(mContext)
        // When isNeedHide is true the reduced getMyItemList1 is used instead of the full list; the
        // same flag also hides header parts in initUser.
        if (HomeDataUtils.isNeedHide()) {
            mItemList = MyDataUtils.getMyItemList1()
        } else {
            mItemList = MyDataUtils.getMyItemList()
        }
        mItemAdapter = MyItemAdapter(mItemList)
        requireView().findViewById<RecyclerView>(R.id.mMyItemRecycle).adapter = mItemAdapter

        // With no cached user the VIP and status texts keep their layout defaults; initUser
        // repeats this same logic on every resume.
        var data = USpUtils.getInstance().userInfo
        if (data != null) {
            if (data.isVip == 1) {
                requireView().findViewById<TextView>(R.id.mMyVipStatuTv).setText("到期时间" + data.memberTime)
                requireView().findViewById<TextView>(R.id.mMyVipStatuType).setText("去查看")
            } else {
                requireView().findViewById<TextView>(R.id.mMyVipStatuTv).setText("升级VIP专享超值权益")
                requireView().findViewById<TextView>(R.id.mMyVipStatuType).setText("去升级")
            }

            // NOT_AUTH shows "去入驻", AUDIT_PASS shows "编辑企业资料" and AUDIT_REJECT shows "审核失败".
            // TO_AUDIT, any other value and null all show "审核中".
            if (data.status != null) {
                when (data.status) {
                    "NOT_AUTH" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "去入驻"
                    }
                    "TO_AUDIT" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核中"
                    }
                    "AUDIT_PASS" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "编辑企业资料"
                    }
                    "AUDIT_REJECT" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核失败"
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核中"
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核中"
            }
        }

        // Only ever made visible here; when isMLS is false the layout's own visibility stays.
        if (HomeDataUtils.isMLS()) {
            requireView().findViewById<LinearLayout>(R.id.myGdServiceLl).visibility = View.VISIBLE
        }

        // An empty list makes openTel show its toast until a phone response with rows arrives.
        mTelList = ArrayList()

        // Phone numbers are requested, with arguments 1 and 100, only when the user is logged in;
        // otherwise mTelList stays empty.
        if(USpUtils.getInstance().loginStatu()) {
            mPresenter.requestMobile(1, 100)
        }

        // Cleared before the automatic check so a "no update" reply stays silent.
        isClick = false
        mPresenter.requestUpdateApp()
    }

    /**
     * Refreshing here, not only in initData, lets changes to the stored user show when the user
     * returns from an opened activity.
     */
    override fun onResume() {
        super.onResume()
        initUser()
    }

    /**
     * Does nothing without a cached user. The name, avatar, VIP line, status label and full
     * background are set first. The isNeedHide branch then runs last, so its mobile number
     * overwrites the status label, realName overwrites the factory name, several header views are
     * hidden and the smaller background replaces the full one.
     */
    private fun initUser() {
        var user = USpUtils.getInstance().userInfo
        if (user != null) {
            requireView().findViewById<TextView>(R.id.mMyFocName).text = user.factoryName
            val options = RequestOptions().placeholder(R.drawable.picture_image_placeholder)
            // The avatar URL is HOST_IMAGE followed by the stored headImage path; the placeholder
            // shows while it loads.
            Glide.with(mContext).load(UserPreference.HOST_IMAGE + user.headImage).centerCrop().apply(options).into(requireView().findViewById<QMUIRadiusImageView>(R.id.mMyHeadImg));

            if (user.isVip == 1) {
                requireView().findViewById<TextView>(R.id.mMyVipStatuTv).setText("到期时间" + user.memberTime)
                requireView().findViewById<TextView>(R.id.mMyVipStatuType).setText("去查看")
            } else {
                requireView().findViewById<TextView>(R.id.mMyVipStatuTv).setText("升级VIP专享超值权益")
                requireView().findViewById<TextView>(R.id.mMyVipStatuType).setText("去升级")
            }

            if (user.status != null) {
                when (user.status) {
                    "NOT_AUTH" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "去入驻"
                    }
                    "TO_AUDIT" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核中"
                    }
                    "AUDIT_PASS" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "编辑企业资料"
                    }
                    "AUDIT_REJECT" -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核失败"
                    }
                    else -> {
                        requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核中"
                    }
                }
            } else {
                requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = "审核中"
            }

            // The full background is set on every call, so the isNeedHide branch below must come
            // after it for the small background to win.
            requireView().findViewById<LinearLayout>(R.id.mMyLl).setBackgroundResource(R.mipmap.icon_my_bg)
            if (HomeDataUtils.isNeedHide()) {
                requireView().findViewById<TextView>(R.id.mMyFactoryEtTv).text = user.mobile
                requireView().findViewById<TextView>(R.id.mMyFocName).text = user.realName
                requireView().findViewById<ImageView>(R.id.mMyEditImg).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.mMyTypeRecycle).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.myVipRel).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.myRelTop).visibility = View.GONE

                requireView().findViewById<LinearLayout>(R.id.mMyLl).setBackgroundResource(R.mipmap.icon_my_bg_min)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Checks run in a fixed order. isNeedHide goes straight to PersonalActivity. Otherwise
        // TO_AUDIT shows an info dialog, AUDIT_REJECT shows auditOpinion with a button to
        // SettlementActivity, and NOT_AUTH prompts to open SettlementActivity. No user or any
        // other status falls through to PersonalActivity.
        requireView().findViewById<LinearLayout>(R.id.mMyLlFoc).setOnClickListener {
            if (HomeDataUtils.isNeedHide()) {
                startActivity(Intent(mContext, PersonalActivity::class.java))
                return@setOnClickListener
            }
            var data = USpUtils.getInstance().userInfo
            if (data != null && data.status == "TO_AUDIT") {
                IosImgDialog(mContext).setImgButton(R.mipmap.icon_d_sh, "资料审核中", "将在2-5个工作日内审核,请耐心等待", "确定",
                        View.OnClickListener {
                        }).show()
                return@setOnClickListener
            }
            if (data != null && data.status == "AUDIT_REJECT") {
                IosImgDialog(mContext).setImgButton(R.mipmap.icon_sh_error, "资料审核失败", data.auditOpinion, "稍后再说",
                        View.OnClickListener {
                        }, "去修改",
                        View.OnClickListener {
                            startActivity(Intent(mContext, SettlementActivity::class.java))
                        }).show()
                return@setOnClickListener
            }
            if (data != null && data.status == "NOT_AUTH") {
                IosPopupPhoneDialog(mContext).setTitle("您还未完成厂商入驻").setMessage("请尽快入驻，才能使用更多功能").setNegativeButton("稍后再说",
                        View.OnClickListener {
                        }).setPositiveButton("我要入驻",
                        View.OnClickListener {
                            startActivity(Intent(mContext, SettlementActivity::class.java))
                        }).show()
                return@setOnClickListener
            }
            startActivity(Intent(mContext, PersonalActivity::class.java))
        }
        requireView().findViewById<ImageView>(R.id.mMySetting).setOnClickListener {
            startActivity(Intent(mContext, SettingActivity::class.java))
        }
        // Routed by title text, not position, so reordering MyDataUtils' list keeps each target.
        // An empty title is ignored and an unmatched title shows the "正在开发中" toast.
        mTypeAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            var entity = mTypeList!!.get(position)
            if (StringUtils.isEmpty(entity.title)) {
                return@OnItemClickListener
            }
            when (entity.title) {
                "我的拼团" -> {
                    startActivity(Intent(mContext, MyPtActivity::class.java))
                }
                "圈子" -> {
                    startActivity(Intent(mContext, MyQzActivity::class.java))
                }
                "物流需求" -> {
                    startActivity(Intent(mContext, MyWlActivity::class.java))
                }
                "收藏" -> {
                    startActivity(Intent(mContext, MyCollectionActivity::class.java))
                }
                else -> ToastUtils.showShort("正在开发中")
            }
        })
        // The clicked grid position is passed as the "position" extra; the "more" link below
        // always passes 0.
        mServiceAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            var intent = Intent(mContext, MyGDActivity::class.java)
            intent.putExtra("position", position)
            startActivity(intent)
        })

        requireView().findViewById<LinearLayout>(R.id.mMyGDMore).setOnClickListener {
            var intent = Intent(mContext, MyGDActivity::class.java)
            intent.putExtra("position", 0)
            startActivity(intent)
        }

        // Routed by title like the type grid, but titles with no branch do nothing. ATActivity
        // gets "type" 1 for "赔付声明" and 2 for "关于我们".
        mItemAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            var entity = mItemList!!.get(position)
            if (StringUtils.isEmpty(entity.title)) {
                return@OnItemClickListener
            }
            when (entity.title) {
                "我的招聘" -> {
                    startActivity(Intent(mContext, MyZpActivity::class.java))
                }
                "我的求职" -> {
                    startActivity(Intent(mContext, MyQzzActivity::class.java))
                }
                "我的产品" -> {
                    startActivity(Intent(mContext, MyProActivity::class.java))
                }
                "交易记录" -> {
                    startActivity(Intent(mContext, TransactionActivity::class.java))
                }
                "赔付声明" -> {
                    var intent = Intent(mContext, ATActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivity(intent)
                }
                "关于我们" -> {
                    var intent = Intent(mContext, ATActivity::class.java)
                    intent.putExtra("type", 2)
                    startActivity(intent)
                }
                "检查更新" -> {
                    // Set before the request so that a reply with no update shows the "已是最新版本"
                    // toast.
                    isClick = true
                    mPresenter.requestUpdateApp()
                }
                "客服电话" -> {
                    openTel()
                }
                "意见反馈" -> {
                    startActivity(Intent(mContext, FeedBackActivity::class.java))
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.mMyVipOpen).setOnClickListener {
            startActivity(Intent(mContext, VipActivity::class.java))
        }
    }

    override fun createPresenter(): IMyPresenter = IMyPresenter()

    /**
     * An update is offered only when isSuccess is true and the entity exists. isUpdate == 1
     * becomes the isMadat flag passed to updateApp, and the download URL is HOST_IMAGE plus
     * appDownloadUrl. A failure or missing entity is handled as "no update", and its toast appears
     * only when isClick is true.
     */
    override fun onResponseUpdateApp(isSuccess: Boolean, data: ApiResponse<UpdateEntity>?) {
        var entity = data?.data?.entity
        if (isSuccess && entity != null) {
            var isMadat = entity.isUpdate == 1

            AppUpdateUtils.newInstance().updateApp(baseActivity, entity.appVersions, isMadat, entity.appDescription, UserPreference.HOST_IMAGE + entity.appDownloadUrl)
        } else {
            if (isClick) {
                ToastUtils.showShort("已是最新版本，不需要更新")
            }
        }
    }

    /**
     * On failure, a null body or total 0, the previous list is kept. For example, total 0 leaves
     * the empty list from initData, so openTel shows its toast.
     */
    override fun onResponseMobile(isSuccess: Boolean, data: ApiResponse<TelEntity>?) {
        var body = data?.data
        if (isSuccess && body != null) {
            if (body.total > 0) {
                mTelList = body.rows;
            }
        }
    }

    /**
     * Builds a bottom sheet with one row per mTelList entry, in list order, so the clicked
     * position indexes the same list. Tapping a row fires ACTION_DIAL with "tel:" plus that
     * entry's mobile, which opens the dialer with the number filled in rather than placing the
     * call. With a null or empty list a toast is shown instead.
     */
    private fun openTel() {
        if (mTelList != null && mTelList!!.size > 0) {
            val builder = QMUIBottomSheet.BottomListSheetBuilder(mContext)
            builder.setGravityCenter(true).setTitle("客服电话").setAddCancelBtn(true).setAllowDrag(true).setNeedRightMark(false)
                    .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                        override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                            val entity = mTelList!!.get(position)
                            var intent1 = Intent(Intent.ACTION_DIAL);
                            var data1 = Uri.parse("tel:" + entity.mobile);
                            intent1.setData(data1);
                            startActivity(intent1)
                        }
                    })
            // Each row shows the entry's name with the same phone icon; the title and cancel
            // button come from the builder settings above.
            for (entity in mTelList!!) {
                builder.addItem(resources.getDrawable(R.mipmap.icon_tel_p), entity.name)
            }
            builder.build().show()
        } else {
            ToastUtils.showShort("请后台配置客服电话")
        }
    }
}
