/*
 * Builds a job posting form as a list of title/value rows, fills it either with blank values or
 * from an entity passed in the intent, and submits it through the presenter as either an add or an
 * update. Salary and valid time come from pickers. Their results are kept in mPrice, mMinPrice,
 * mMaxPrice and mTime, so rebuilding the rows after one picker keeps the other picker's value. On
 * submit, the rows are checked in list order and copied into an entity. The presenter's onZpAdd
 * and onZpUpdate callbacks then show a confirmation dialog that closes the screen, or a toast on
 * failure.
 */
package com.yr.spin.ui.activity.zp

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.MyItemAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IZpFContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.mvp.presenter.IZpFPresenter
import kotlinx.android.synthetic.main.activity_publish_zp.*
import java.text.SimpleDateFormat

class PublishZpActivity : BaseMvpJkxClientActivity<IZpFContract.View, IZpFPresenter>(),IZpFContract.View{

    private var mZpAdapter: MyItemAdapter? = null
    /**
     * Holds the form rows shown by mZpAdapter; every picker callback replaces it and pushes the
     * new list into the adapter.
     */
    private var mZpList:ArrayList<CommonEntity>? = null
    private var mZpTypeList:ArrayList<ZpLEntity.ZpListEntity>? = null
    private var mPrice: String? = null
    /**
     * Numeric salary bounds in K units, set by the salary picker or copied from the edited entity;
     * the submit handler reads them with !! when the salary row is filled.
     */
    private var mMinPrice:Double? = null
    private var mMaxPrice:Double? = null
    private var mTime: String? = null
    /**
     * True unless the intent carries "isAdd" = false; decides whether submit creates a new entity
     * or mutates updateZpLEntity.
     */
    private var isAddZp = true
    private var updateZpLEntity: ZpLEntity.ZpListEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_zp)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("发布招聘")
        mZpRecycle.layoutManager = LinearLayoutManager(this)
        // Starts with empty values so the adapter has rows before any intent data is read; edit
        // mode replaces this list below.
        mZpList = HomeDataUtils.getPublishZpList("","","")
        mZpAdapter = MyItemAdapter(mZpList)
        mZpRecycle.adapter = mZpAdapter

        mPresenter.requestZpTypeList()

        if(intent != null){
            //有传值
            isAddZp = intent.getBooleanExtra("isAdd",true)
            //修改招聘
            if(!isAddZp){
                updateZpLEntity = intent.getParcelableExtra("zp")
                if(updateZpLEntity != null){
                    mZpList = HomeDataUtils.getPublishZpList(updateZpLEntity!!)
                    mZpAdapter!!.setNewData(mZpList)
                    mZpAdapter!!.notifyDataSetChanged()

                    mMinPrice = updateZpLEntity!!.minMoney
                    mMaxPrice = updateZpLEntity!!.maxMoney
                    // Built from Double.toString, so minMoney 3.0 and maxMoney 8.0 give
                    // "3.0K-8.0K", unlike the picker's "3K-8K".
                    mPrice = updateZpLEntity!!.minMoney.toString() + "K-" + updateZpLEntity!!.maxMoney.toString() + "K"
                    mTime = updateZpLEntity!!.validTime
                }
            }
        }

        initListener()
    }

    private fun initListener(){
        mPublicZpSubmit.setOnClickListener {

            // In edit mode this is the same object as updateZpLEntity, so fields written before a
            // later empty row aborts the submit stay changed on it.
            var zv: ZpLEntity.ZpListEntity = if(isAddZp){
                ZpLEntity.ZpListEntity()
            } else{
                updateZpLEntity!!
            }

            // Rows are checked in list order; the first empty value shows its toast and
            // return@setOnClickListener leaves the whole click handler, so no request is sent.
            mZpList!!.forEach { item ->
                val mValue = item.value
                val mTitle = item.title
                when(mTitle){
                    "职位名称" -> {
                        if(StringUtils.isEmpty(mValue)){
                            ToastUtils.showShort("请填写职位名称")
                            return@setOnClickListener
                        } else {
                            zv.positionName = mValue
                        }
                    }

                    "联系电话" -> {
                        if(StringUtils.isEmpty(mValue)){
                            ToastUtils.showShort("请填写联系电话")
                            return@setOnClickListener
                        } else {
                            zv.relationMobile = mValue
                        }
                    }

                    "有效时间" -> {
                        if(StringUtils.isEmpty(mValue)){
                            ToastUtils.showShort("请填写有效时间")
                            return@setOnClickListener
                        } else {
                            zv.validTime = mValue
                        }
                    }

                    "薪资范围" -> {
                        if(StringUtils.isEmpty(mValue)){
                            ToastUtils.showShort("请选择薪资范围")
                            return@setOnClickListener
                        } else {
                            // Uses the stored picker values instead of parsing the row text, which
                            // only displays the range.
                            zv.minMoney = mMinPrice!!
                            zv.maxMoney = mMaxPrice!!
                        }
                    }

                    "职位要求" -> {
                        if(StringUtils.isEmpty(mValue)){
                            ToastUtils.showShort("请填写职位要求")
                            return@setOnClickListener
                        } else {
                            zv.positionRequire = mValue
                        }
                    }
                }
            }

            if(isAddZp){
                mPresenter.requestZpAdd(zv)
            } else {
                mPresenter.requestZpUpdate(zv)
            }
        }

        // Only the salary and valid-time rows open pickers; clicks on other rows are ignored here.
        mZpAdapter!!.setOnItemClickListener{_, _, position ->
            when(mZpList!![position].title){
                //价格选择
                "薪资范围" -> {
                    moneyList()
                }

                //时间选择
                "有效时间" -> {
                    openTime()
                }
            }
        }
    }

    private fun openTime() {
        val pvTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            mTime = formatter.format(date)
            // Passing the current mPrice along with the new time keeps an already chosen salary in
            // the rebuilt rows.
            mZpList = HomeDataUtils.getPublishZpList(mZpList, "", mPrice, mTime)
            mZpAdapter!!.setNewData(mZpList)
            mZpAdapter!!.notifyDataSetChanged()
        }).build()
        pvTime.show()
    }

    private fun moneyList() {
        val items1 = ArrayList<String>() // 第一级列表
        val items2 = ArrayList<ArrayList<String>>() // 第二级列表
        // Each minimum i from 0 to 259 gets a second-level list of maxima from i+1 to 260, so the
        // chosen maximum is always strictly above the minimum.
        for (i in 0..259) {
            items1.add("${i}K")
            val item = ArrayList<String>()
            for (j in (i + 1)..260)
                item.add("${j}K")
            items2.add(i, item)
        }

        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, _, _ ->
            val item1 = items1[options1]
            // options2 indexes the list for the chosen minimum, so options1 = 3 and options2 = 4
            // give "3K" and items2[3][4] = "8K".
            val item2 = items2[options1][options2]
            //点击了确认按钮
            mPrice = "$item1-$item2"
            // Dropping the trailing "K" turns "3K" into 3.0 and "8K" into 8.0; mPrice becomes
            // "3K-8K".
            mMinPrice = item1.substring(0, item1.length - 1).toDouble()
            mMaxPrice = item2.substring(0, item2.length - 1).toDouble()
            mZpList = HomeDataUtils.getPublishZpList(mZpList, "", mPrice, mTime)
            mZpAdapter!!.setNewData(mZpList)
            mZpAdapter!!.notifyDataSetChanged()

        }).build<Any>()
        pvOptions.setPicker(items1, items2)
        pvOptions.show()
    }

    override fun createPresenter() = IZpFPresenter()

    override fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {
        if(isSuccess && data != null && data.data != null){
            mZpTypeList = ArrayList()
            // Stored only when the call succeeded and the response carries data.
            mZpTypeList!!.addAll(data.data.rows)
        }
    }

    override fun onZpAdd(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(isSuccess){
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage("新增成功，立即返回")
                .setPositiveButton("确定") {
                    // Finishes every open instance of this activity class, then this one, before
                    // returning.
                    ActivityUtils.finishActivity(PublishZpActivity::class.java)
                    finish()
                }.setDialogCancelable(false).show()
        } else {
            // A failed request with a response shows the server message; without one, a fixed
            // retry hint is shown.
            if(data != null){
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("新增失败，请重新提交")
            }
        }
    }

    override fun onZpUpdate(isSuccess: Boolean, data: ApiResponse<String>?) {
        if(isSuccess){
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage("更新成功，立即返回")
                .setPositiveButton("确定") {
                    finish()
                }.setDialogCancelable(false).show()
        } else {
            if(data != null){
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("更新失败，请重新提交")
            }
        }
    }
}
