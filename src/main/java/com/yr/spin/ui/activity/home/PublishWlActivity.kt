/*
 * Collects a logistics request from a list of labelled rows, checks it, and sends it through the
 * presenter. initData builds the rows from HomeDataUtils and attaches MyItemAdapter. Tapping a row
 * titled 有效时间, 发货类型 or 付款方式 opens a date picker or a sheet dialog. The pick is stored in mTime,
 * mFhType or mPayStyle, and the list is rebuilt with all three stored picks so earlier choices are
 * kept. On submit the rows are copied into a WlEntity and passed to requestWl, and the outcome
 * arrives through onPubWl.
 */
package com.yr.spin.ui.activity.home

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.MyItemAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.mvp.contract.IWlFContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.WlEntity
import com.yr.spin.ui.mvp.presenter.IWlFPresenter
import kotlinx.android.synthetic.main.activity_publish_wl.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Acts as the IWlFContract view for IWlFPresenter, which the base class is parameterised with and
 * which createPresenter supplies.
 */
class PublishWlActivity : BaseMvpJkxClientActivity<IWlFContract.View, IWlFPresenter>(),
    IWlFContract.View {


    /**
     * Created in initData; every later use dereferences it with !!, so it must not be touched
     * before initData has run.
     */
    private var mWlAdapter: MyItemAdapter? = null
    /**
     * Holds the rows shown by mWlAdapter, so a tapped position indexes the same row that the user
     * sees; it is replaced wholesale after each dialog pick.
     */
    private var mWlList: ArrayList<CommonEntity>? = null


    /**
     * Order matters here: initData creates mWlAdapter and mWlList, and initListener dereferences
     * both with !!, so swapping those two calls would throw a NullPointerException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_wl)
        initView()
        initData();
        initListener()
    }

    private fun initListener() {
        mWlAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position comes from the adapter, and this works because the adapter was
                // given this same list in initData and after every rebuild.
                var title: String? = mWlList!![position].title;
                if (!StringUtils.isEmpty(title)) {
                    // Dispatch uses the exact title text, so rows with any other title do nothing
                    // on tap here.
                    when (title) {

                        "有效时间" -> {
                            openTime()
                        }
                        "发货类型" -> {
                            openHlType();
                        }
                        "付款方式" -> {
                            openPayStyle();
                        }
                    }
                }
            }
        })

        mPublicWlSubmit.setOnClickListener(object : OnClickListener {
            // This lives on the listener object and persists between clicks, which is why it is
            // set back to true at the start of each click.
            private var isSubmitValid = true

            override fun onClick(v: View?) {

                // A new entity is built on every click, so nothing from an earlier failed attempt
                // carries over.
                var entity: WlEntity = WlEntity();

                isSubmitValid = true
                // Rows are checked in list order and the first failing row returns at once, so
                // only one toast shows per click. Rows whose titles match no branch are skipped
                // and never block submission.
                for (i: CommonEntity in mWlList!!) {
                    if (!StringUtils.isEmpty(i.title)) {
                        var name = i.value;
                        when (i.title) {
                            "物流单标题" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入物流单标题")
                                    return;
                                }
                                entity.logisticsTitle = name
                            }
                            "装货地点" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入装货地点")
                                    return;
                                }
                                entity.oldAddress = name
                            }
                            "收货地址" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入收货地址")
                                    return;
                                }
                                entity.consigneeAddress = name
                            }
                            "收货人" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入收货人")
                                    return;
                                }
                                entity.consigneeName = name
                            }
                            "联系电话" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入联系电话")
                                    return;
                                }
                                // toLong needs a plain integer that fits in a Long. An input with
                                // spaces or dashes, such as "138 0000", throws and shows the
                                // digits-only toast.
                                try {
                                    entity.contactMobile = name.toLong()
                                } catch (e: Exception) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("联系电话请输入数字")
                                    return;
                                }

                            }
                            "有效时间" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请选择有效时间")
                                    return;
                                }
                                // openTime stores only yyyy-MM-dd, so a fixed end-of-day time is
                                // appended here to give the backend a full timestamp for the last
                                // second of the picked day.
                                entity.validTime = name + " 23:59:59"
                            }
                            "收货人电话" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入收货人电话")
                                    return;
                                }
                                try {
                                    entity.consigneeMobile = name.toLong()
                                } catch (e: Exception) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("收货人电话请输入数字")
                                    return;
                                }

                            }
                            "发货类型" -> {
                                // This value comes from the sheet in openHlType through
                                // HomeDataUtils, not from typing, so an empty value means no type
                                // has been picked yet.
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请选择发货类型")
                                    return;
                                }
                                entity.type = name
                            }
                            "付款方式" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请选择付款方式")
                                    return;
                                }
                                entity.payType = name

                            }
                            "重量" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入重量")
                                    return;
                                }
                                try {
                                    entity.weight = name.toDouble()
                                } catch (e: Exception) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("重量请输入数字")
                                    return;
                                }

                            }
                            "数量" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入数量")
                                    return;
                                }
                                try {
                                    // toInt rejects decimals, so "3.0" fails here even though it
                                    // would pass the weight or price checks.
                                    entity.number = name.toInt()
                                } catch (e: Exception) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("数量请输入数字")
                                    return;
                                }

                            }
                            "备注" -> {
                                // The remark is mandatory as well, so a blank 备注 row blocks
                                // submission like any other field.
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入备注")
                                    return;
                                }
                                entity.remark = name
                            }
                            "价格(¥)" -> {
                                if (StringUtils.isEmpty(name)) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("请输入价格(¥)")
                                    return;
                                }
                                try {
                                    entity.price = name.toDouble();
                                } catch (e: Exception) {
                                    isSubmitValid = false;
                                    ToastUtils.showShort("价格请输入数字")
                                    return;
                                }

                            }
                        }
                    }
                }

                if (isSubmitValid) {
                    // The request is sent only after every matched row has passed its check; the
                    // reply comes back through onPubWl.
                    mPresenter.requestWl(entity)
                }
            }
        })
    }

    /**
     * These three fields hold the latest dialog picks and stay null until the user picks. Each one
     * is passed into every rebuild of the list so that one new pick does not erase the other two.
     */
    private var mTime: String? = null
    private var mFhType: String? = null
    private var mPayStyle: String? = null

    /**
     * Shows a cancelable sheet built from MyDataUtils.getPayStrleList. Tapping an item stores its
     * name and redraws the rows; cancelling leaves everything unchanged.
     */
    private fun openPayStyle() {
        IosSheetDialog(this)
            .setDialogTitle("请选择付款方式")
            .setDialogCancelable(true)
            .setNegativeButton("取消") { }
            .setSheetList(
                MyDataUtils.getPayStrleList(),
                object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        // The sheet's items are cast to CommonEntity, so a list of any other type
                        // would throw a ClassCastException here.
                        var entity: CommonEntity = adapter.data.get(position) as CommonEntity;
                        mPayStyle = entity.name
                        // The current list is handed in together with all three picks, so the
                        // rebuilt list reflects the full selection state and not just this one
                        // choice.
                        mWlList = HomeDataUtils.getPublishWlList(mWlList, mFhType, mTime, mPayStyle)
                        // setNewData swaps in the rebuilt list, and the explicit notify then
                        // forces a full redraw of the rows.
                        mWlAdapter!!.setNewData(mWlList);
                        mWlAdapter!!.notifyDataSetChanged();
                    }
                }).show()
    }

    /**
     * Works the same way as openPayStyle, but its items come from MyDataUtils.getWlList and the
     * picked name goes into mFhType.
     */
    private fun openHlType() {
        IosSheetDialog(this)
            .setDialogTitle("请选择发货类型")
            .setDialogCancelable(true)
            .setNegativeButton("取消") { }
            .setSheetList(
                MyDataUtils.getWlList(),
                object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                        var entity: CommonEntity = adapter.data.get(position) as CommonEntity;
                        mFhType = entity.name
                        mWlList = HomeDataUtils.getPublishWlList(mWlList, mFhType, mTime, mPayStyle)
                        mWlAdapter!!.setNewData(mWlList);
                        mWlAdapter!!.notifyDataSetChanged();
                    }
                }).show()
    }

    /**
     * Opens a date-time picker with the library defaults. Only the calendar day of the chosen Date
     * is kept, and it is stored in mTime before the rows are rebuilt.
     */
    private fun openTime() {
        TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                var formatDate =
                    SimpleDateFormat("yyyy-MM-dd").format(date);
                mTime = formatDate;
                mWlList = HomeDataUtils.getPublishWlList(mWlList, mFhType, mTime, mPayStyle);
                mWlAdapter!!.setNewData(mWlList);
                mWlAdapter!!.notifyDataSetChanged();

            }
        }).build().show()
    }

    private fun initView() {
    }

    override fun createPresenter(): IWlFPresenter {
        return IWlFPresenter();
    }

    /**
     * Sets up the top bar, with a back button that just finishes the screen, and then builds the
     * initial rows and the adapter that the listeners in initListener depend on.
     */
    private fun initData() {
        topbar.addLeftBackImageButton().setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                finish();
            }
        })
        topbar.setTitle("发布物流需求")
        mWlRecycle.layoutManager = LinearLayoutManager(this);

        // The no-argument call gives the starting rows before any pick has been made. Later
        // rebuilds use the four-argument overload.
        mWlList = HomeDataUtils.getPublishWlList();
        // The adapter receives the same list object stored in mWlList, which keeps tap positions
        // in initListener aligned with the list.
        mWlAdapter = MyItemAdapter(mWlList);
        mWlRecycle.adapter = mWlAdapter;


    }

    /**
     * On success it shows a non-cancelable dialog whose only button closes the screen. On failure
     * it shows the server message if a response exists, or a generic failure toast if it does not.
     */
    override fun onPubWl(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            //发布成功，提示是否返回？
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setDialogCancelable(false)
                .setMessage("物流发布成功，立即返回")
                .setPositiveButton("确定",
                    object : OnClickListener {
                        override fun onClick(v: View?) {
                            finish();
                        }
                    }).show()

        } else {
            // A null response means no server message is available, so the fixed fallback text is
            // shown instead.
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("物流发布失败")
            }
        }
    }
}
