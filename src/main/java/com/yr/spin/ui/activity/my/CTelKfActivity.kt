/*
 * Lets the user edit the service phone number in the stored user info. onCreate fills the field
 * from USpUtils' userInfo, and the submit button checks the input and sends the updated entity
 * through the presenter. On success, onResponseUpdataFactory writes the entity back and closes the
 * screen.
 */
package com.yr.spin.ui.activity.my

import android.os.Bundle
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.contract.ICTelContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.ICTelPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_c_tel_kf.*

class CTelKfActivity : BaseMvpJkxClientActivity<ICTelContract.View, ICTelPresenter>(), ICTelContract.View {


    override fun createPresenter(): ICTelPresenter {
        return ICTelPresenter()
    }

    // Loaded once in onCreate and edited in place on submit.
    private var userInfoEntity:UserInfoEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_tel_kf)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("厂商客服电话")



         userInfoEntity = USpUtils.getInstance().userInfo

        if (userInfoEntity!=null){
            mkfTel.setText(userInfoEntity!!.serviceMobile)
        }


        mKfSubmit.setOnClickListener {
            val mServiceContent = mkfTel.text.toString()
            if (StringUtils.isEmpty(mServiceContent)){
                ToastUtils.showShort("请输入厂商客服电话")
                return@setOnClickListener
            }else if (mServiceContent.length!=11){
                ToastUtils.showShort("厂商客服电话长度不对")
                return@setOnClickListener
            }else{
                // entity is the same object as userInfoEntity, so this edit also changes what is
                // written back on success. Without stored user info, submit does nothing.
                val entity = userInfoEntity ?: return@setOnClickListener
                entity.serviceMobile = mServiceContent
                mPresenter.requestUpdateFactory(entity)
            }
        }
    }

    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess){
            USpUtils.getInstance().userInfo = userInfoEntity
            finish()
        }
        // The server message is shown whether or not the update succeeded. The fallback text
        // appears only when there is no response.
        if (data!=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("数据更新失败，请重新提交")
        }
    }

    override fun onResponseAddress(
        isSuccess: Boolean,
        data: ApiResponse<ArrayList<AddressEntity>>?
    ) {
        TODO("Not yet implemented")
    }
}
