/*
 * Lets the user pick a factory region from a two-column province and city picker, type a detail
 * address, and submit both through the presenter, saving them locally once the server accepts
 * them. onCreate restores the detail text and area code from stored user info, requests the region
 * tree, and wires the picker and submit button. onResponseAddress keeps the raw region list in
 * addressList and flattens it through initList into mList1 and mList2, which the picker reads. The
 * picked region's id is kept in factoryAreaCode, which both the submit handler and the update
 * callback write into the user info.
 */
package com.yr.spin.ui.activity.my

import android.os.Bundle
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.contract.ICTelContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.presenter.ICTelPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_c_f_address.*

class FAddressActivity: BaseMvpJkxClientActivity<ICTelContract.View, ICTelPresenter>(), ICTelContract.View {

    private var addressx: String ?=null
    private var facall: String ?=null
    var addressList: java.util.ArrayList<AddressEntity>? = null
    // Id of the picked city, or of the province when that province has no cities; initList
    // compares it as an integer against region ids to show the matching region text again.
    var factoryAreaCode: String ?=null
    override fun createPresenter(): ICTelPresenter {
        return ICTelPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_f_address)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("厂商地址")
        val userInfo = USpUtils.getInstance().userInfo
        if (userInfo != null) {
            mFAddressDEt.setText(userInfo.factoryAddress)
            factoryAreaCode=userInfo.factoryAreaCode
            facall=userInfo.factoryAllAddress
        }
        addressList= arrayListOf()
        mFAddressEt.setOnClickListener {
            // mList1 is filled only after onResponseAddress succeeds, so a tap before the region
            // data arrives shows a toast instead of the picker.
            if (mList1!=null && mList1!!.size>0){
//获取选择器
                val pvOptions = OptionsPickerBuilder(this,object : OnOptionsSelectListener{
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        // options1 indexes the province column and options2 the city column of
                        // that province; for example, 0 and 2 show mList1[0] followed by
                        // mList2[0][2].
                        val addressxz = mList1!![options1].toString() + mList2!![options1][options2]
                        mFAddressEt.setText(addressxz)
                        try {
                            // If the province has no regionDtos or the city index is out of range,
                            // the exception leads to the fallback, which stores the province id
                            // and shows only the province name.
                            factoryAreaCode=addressList!![options1].regionDtos!![options2].id.toString()
                            mFAddressEt.setText(mList1!![options1].toString() + mList2!![options1][options2])
                        }catch (e:Exception){
                            try {
                                factoryAreaCode=addressList!![options1].id.toString()
                                mFAddressEt.setText(mList1!![options1].toString())
                            }catch (e1:Exception){
                                e1.printStackTrace()
                            }
                        }

                    }
                }).build<Any>()
//设置数据
                pvOptions.setPicker(mList1,mList2)
                pvOptions.show()
            }else{
                ToastUtils.showShort("地址信息获取失败")
            }
        }
        // The answer arrives asynchronously in onResponseAddress, which builds the picker lists.
        mPresenter.requestAddressThere()
        mCsAdSubmit.setOnClickListener {
            val factoryAddress =  mFAddressEt.text.toString()
            if (StringUtils.isEmpty(factoryAddress)){
                ToastUtils.showShort("请选择省市区县")
                return@setOnClickListener
            }
            val factoryAddressd =  mFAddressDEt.text.toString()
            // The full address is the picked region text followed by the detail text. It is sent
            // with the update and stored locally only after the server accepts it.
            facall=factoryAddress+factoryAddressd
            val userInfo = USpUtils.getInstance().userInfo ?: return@setOnClickListener
            // factoryAddress receives only the detail text, while factoryAllAddress gets the
            // combined region and detail text.
            userInfo.factoryAddress=factoryAddressd
            userInfo.factoryAreaCode=factoryAreaCode
            userInfo.factoryAllAddress=facall
            mPresenter.requestUpdateFactory(userInfo)
        }
    }

    // On success the same three values are written to a freshly read user info, saved and the
    // activity closes; in every case the server message is shown, or a generic failure toast when
    // there is no response body.
    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            val userInfo = USpUtils.getInstance().userInfo
            userInfo.factoryAddress=mFAddressDEt.text.toString()
            userInfo.factoryAreaCode=factoryAreaCode
            userInfo.factoryAllAddress=facall
            USpUtils.getInstance().userInfo=userInfo
            finish()
        }
        if (data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("数据更新失败，请重新提交")
        }
    }

    override fun onResponseAddress(isSuccess: Boolean, data: ApiResponse<ArrayList<AddressEntity>>?) {
        if (isSuccess) {
            if (data!=null){
                addressList=data.data
                initList(data.data)
            }
        }

    }

    //自定义javaBean转化变为多维数组
    var mList1: ArrayList<String>? = null //一维集合，选择器第一列内容
    var mList2: ArrayList<ArrayList<String>>? = null //二维集合，选择器第二列内容动态联动

    // Builds parallel lists in which mList1[i] is the name of dataList[i] and mList2[i] holds its
    // city names, so picker indexes line up with addressList for the id lookup in the picker
    // callback. While scanning, it also sets mFAddressEt to the province, or to the province plus
    // city, whose id equals factoryAreaCode; a null or non-numeric code throws inside the try and
    // is caught, leaving the field unchanged.
    private fun initList(dataList: ArrayList<AddressEntity>) {
        mList1 = arrayListOf()
      mList2 = arrayListOf()
        if (dataList.size > 0) {
        var size = 0
        for (bean in dataList) {
            mList1!!.add(bean.name)
            val temp: ArrayList<String> = arrayListOf()
            if (bean.regionDtos != null && bean.regionDtos.size > 0) {
                val mTem = arrayListOf<ArrayList<String>>()
                try {
                    if (factoryAreaCode!!.toInt()==bean.id){
                        try {
                            mFAddressEt.setText(bean.name)
                        }catch (e:Exception){
                        }
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                var x = 0
                for (cityBean in bean.regionDtos) {
                    try {
                        if (factoryAreaCode!!.toInt()==cityBean.id){
                            try {
                                mFAddressEt.setText(bean.name + cityBean.name)

                            }catch (e:Exception){
                                mFAddressEt.setText(cityBean.name)
                            }
                        }
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }

                    temp.add(cityBean.name)
                    if (cityBean.regionDtos != null && cityBean.regionDtos.size > 0) {
                        val f: ArrayList<String> = arrayListOf()
                        for (districtBean in cityBean.regionDtos) {
                            f.add(districtBean.name)
                        }
                        mTem.add(x, f)
                    }
                    ++x
                }

                // size equals the current province's index, so this insert appends and keeps
                // mList2 aligned with mList1.
                mList2!!.add(size, temp)
            } else {
                try {
                    if (factoryAreaCode!!.toInt()==bean.id){
                        mFAddressEt.setText(bean.name)
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
                val temp1: ArrayList<String> = arrayListOf()
                temp1.add(bean.name)
                // A province without cities gets a one-item second column holding its own name, so
                // the picker still shows a city entry for it.
                mList2!!.add(size, temp1)
                val temp2: ArrayList<ArrayList<String>> = arrayListOf()
                val temp3: ArrayList<String> = arrayListOf()
                temp3.add(bean.name)
                temp2.add(0, temp3)
            }
            // Incremented once per province in both branches, which keeps each add(size, ...) at
            // the end of mList2.
            ++size
        }
    }
    }
}
