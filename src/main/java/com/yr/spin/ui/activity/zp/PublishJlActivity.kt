/*
 * Collects a worker's resume in a form, checks it, and hands it to the presenter as a
 * WorkerVitaeVoEntity. Pickers fill the birthday, valid-until date, work years and salary range.
 * The salary picker stores its bounds in mMinPrice and mMaxPrice, and the submit handler reads
 * them from there. When the "isc" extra is false, the existing record is requested at start and
 * onQzzOnfo copies it into the fields and salary bounds. The presenter then reports the submit
 * outcome to onPubQzz.
 */
package com.yr.spin.ui.activity.zp

import android.os.Bundle
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IQzzFBContract
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.model.ZpLEntity
import com.yr.spin.ui.mvp.presenter.IQzzFBPresenter
import kotlinx.android.synthetic.main.activity_publish_jl.*
import java.text.SimpleDateFormat

class PublishJlActivity : BaseMvpJkxClientActivity<IQzzFBContract.View, IQzzFBPresenter>(), IQzzFBContract.View {
    override fun createPresenter(): IQzzFBPresenter = IQzzFBPresenter()
    private var mPrice: String? = null

    /**
     * Salary bounds in thousands, kept separately from the displayed "xK-yK" text. They are set
     * either by moneyList's picker or by onQzzOnfo, and submit reads them.
     */
    private var mMinPrice: Double? = null
    private var mMaxPrice: Double? = null
    /**
     * Read from the "isc" extra. When false, the record is loaded on start and the submit sends
     * workerId as the id; when true, the submit sends a null id.
     */
    private var isModifty = false
    private var workerId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_jl)
        topbar.setTitle("添加简历")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        initListener()
        mPresenter.requestZpTypeList()
        // The type list request is sent before this flag is read, so it goes out in both modes.
        isModifty = intent.getBooleanExtra("isc",false)
        if(!isModifty){
            workerId = intent.getIntExtra("id",0)
            mPresenter.requestQzz()
        }
    }

    private fun initListener() {
        mPublicJlSubmit.setOnClickListener {
            val name = mJlName.text.toString()
            val birday = mJlDay.text.toString()
            val tel = mJlTel.text.toString()
            val workYear = mJlWorkYear.text.toString()
            val position = mJlQwZw.text.toString()
            val qpMoney = mJlQeMoney.text.toString()
            val zpDesc = mJlZwjs.text.toString()

            // The checks run in form order, and the first failing one shows its toast and ends the
            // click without sending anything.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入姓名"); return@setOnClickListener
            }

            if (StringUtils.isEmpty(birday)) {
                ToastUtils.showShort("请选择出生年月"); return@setOnClickListener
            }

            if (StringUtils.isEmpty(tel)) {
                ToastUtils.showShort("请输入联系电话"); return@setOnClickListener
            }
            // Only the length is checked here; for example "1380000000a" passes this check and is
            // then rejected by toLongOrNull below.
            if(tel.length!=11){
                ToastUtils.showShort("联系电话长度不对"); return@setOnClickListener
            }

            if (StringUtils.isEmpty(workYear)) {
                ToastUtils.showShort("请选择工作年限"); return@setOnClickListener
            }

            if (StringUtils.isEmpty(position)) {
                ToastUtils.showShort("请输入期望职位"); return@setOnClickListener
            }

            if (StringUtils.isEmpty(qpMoney)) {
                ToastUtils.showShort("请选择期望薪资"); return@setOnClickListener
            }


            if (StringUtils.isEmpty(zpDesc)) {
                ToastUtils.showShort("请输入自我介绍"); return@setOnClickListener
            }

            val entity = WorkerVitaeVoEntity();
            entity.name = name
            entity.birthday = birday
            val mobile = tel.toLongOrNull()
            if (mobile == null) {
                ToastUtils.showShort("联系电话格式不对"); return@setOnClickListener
            }
            entity.mobile = mobile
            // Drops the trailing unit character that the work-year sheet and onQzzOnfo both
            // append, so "12年" becomes 12.
            entity.workAge = workYear.substring(0, workYear.length - 1).toInt()
            entity.position = position;
            entity.maxSalary = mMaxPrice!!
            entity.minSalary = mMinPrice!!
            entity.myDescription = zpDesc
            // The valid-until date is not checked and may be sent as an empty string.
            entity.validTime = mJlVTime.text.toString()
            if(!isModifty){
                entity.id = workerId
            }else{
                entity.id = null
            }


            mPresenter.requestQzz(entity);
        }

        mJlDay.setOnClickListener {
            val pvTime = TimePickerBuilder(this@PublishJlActivity, OnTimeSelectListener { date, v ->//选中事件回调
                val sdf = SimpleDateFormat("yyyy-MM-dd");
                val text: String = sdf.format(date)
                mJlDay.setText(text);
            })
                    .build()
            pvTime.show()
        }

        mJlVTime.setOnClickListener {
            val pvTime = TimePickerBuilder(this@PublishJlActivity, OnTimeSelectListener { date, v ->//选中事件回调
                val sdf = SimpleDateFormat("yyyy-MM-dd");
                val text: String = sdf.format(date)
                mJlVTime.setText(text);
            })
                    .build()
            pvTime.show()
        }

        mJlQeMoney.setOnClickListener {
            moneyList()
        }

        mJlWorkYear.setOnClickListener {
            QMUIBottomSheet.BottomListSheetBuilder(this@PublishJlActivity)
                    .setGravityCenter(true)
                    .setTitle("工作年限")
                    .setAddCancelBtn(true).setAllowDrag(true).setNeedRightMark(false)
                    .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                        mJlWorkYear.setText(tag)
                        dialog.dismiss()
                    }.apply {
                        // Offers 51 choices, "0年" through "50年". The clicked item's tag is written
                        // into the field, which the submit handler parses back into an integer.
                        for (i in 0..50) {
                            this.addItem("${i}年")
                        }
                    }.build().show();
        }

        mJlZwjs.setOnClickListener {
        }
    }

    /**
     * Builds a linked two-column picker. The first column holds "0K" to "259K". For a first-column
     * index i, the second column lists "(i+1)K" to "260K", so the maximum is always greater than
     * the minimum.
     */
    private fun moneyList() {
        val options1Items = ArrayList<String>()
        val options2Items = ArrayList<List<String>>()
        for (i in 0..259) {
            options1Items.add("${i}K")
            val temp = ArrayList<String>()
            for (x in (i + 1)..260) {
                temp.add("${x}K")
            }
            // The inner list index matches the outer index i, which keeps options2Items[options1]
            // aligned with the chosen minimum.
            options2Items.add(i, temp)
        }

// 带联动单位的
        var pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, options2, options3, v ->
                    val minPrice = options1Items[options1]
                    // options2 indexes the sublist for options1. For example, options1=5 and
                    // options2=0 give "5K" and "6K", so mMinPrice=5.0, mMaxPrice=6.0 and the field
                    // shows "5K-6K".
                    val maxPrice = options2Items[options1][options2]
                    mPrice = "$minPrice-$maxPrice";

                    mMinPrice = minPrice.substring(0, minPrice.length - 1).toDouble()
                    mMaxPrice = maxPrice.substring(0, maxPrice.length - 1).toDouble()

                    mJlQeMoney.setText(mPrice);
                }).build<Any>()
        pvOptions.setPicker(options1Items, options2Items as List<MutableList<String>>?)
        pvOptions.show()

    }

    override fun onZpTypelist(isSuccess: Boolean, data: ApiResponse<ZpLEntity>?) {
    }

    /**
     * On success, shows a dialog that cannot be cancelled, and the activity closes only when its
     * button is pressed. On failure, shows the server message when a response exists, otherwise a
     * fixed retry text.
     */
    override fun onPubQzz(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage("更新成功，立即返回")
                    .setPositiveButton("确定") {
                        finish()
                    }.setDialogCancelable(false)
                    .show()
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("更新失败，请重新提交")
            }
        }
    }

    /**
     * Nothing is filled when the response or its data is null, or when isSuccess is false.
     */
    override fun onQzzOnfo(isSuccess: Boolean, data: ApiResponse<WorkerVitaeVoEntity>?) {
        data?.data?.let {
            if(isSuccess){
                mJlName.setText(it.name)
                mJlDay.setText(it.birthday)
                mJlTel.setText("${it.mobile}")
                // Appends "年" so that the submit handler can strip the last character again.
                mJlWorkYear.setText(it.workAge.toString() + "年")
                mJlQwZw.setText(it.position)

                // Restores the salary bounds so that a submit without reopening the salary picker
                // still has both values.
                mMinPrice = it.minSalary
                mMaxPrice = it.maxSalary

                // Formats from the stored doubles with a lowercase k, so the text shows, for
                // example, "5.0k-6.0k" rather than the picker's "5K-6K".
                mJlQeMoney.setText("${it.minSalary}k-${it.maxSalary}k")
                mJlZwjs.setText(it.myDescription)
                mJlVTime.setText(it.validTime)
            }
        }
    }
}
