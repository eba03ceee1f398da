/*
 * Edits the factory's main business field on the user info cached by USpUtils. The field is
 * prefilled from the cached info. Submit validates the text and sends the modified info through
 * the presenter. onResponseUpdataFactory then writes the info back to the cache and closes the
 * screen on success.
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
import kotlinx.android.synthetic.main.activity_c_main_business.*

class MainBusinessActivity : BaseMvpJkxClientActivity<ICTelContract.View, ICTelPresenter>(),
    ICTelContract.View {
    override fun createPresenter(): ICTelPresenter {
        return ICTelPresenter();
    }

    private var userInfoEntity: UserInfoEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_main_business)
        topbar.addLeftBackImageButton().setOnClickListener { finish() };
        topbar.setTitle("主营业务")

        userInfoEntity = USpUtils.getInstance().userInfo
        if (userInfoEntity != null) {
            mMainBusinessEt.setText(userInfoEntity!!.factoryMainType)
        }
        mMainBusinessSubmit.setOnClickListener {
            val main_et = mMainBusinessEt.text.toString()
            if (StringUtils.isEmpty(main_et)) {
                ToastUtils.showShort("请输入主营业务")
                return@setOnClickListener
            }
            // With no cached user info, the tap does nothing and gives no message.
            val info = userInfoEntity ?: return@setOnClickListener
            // This changes the same object held in userInfoEntity, so the new value stays in that
            // field even if the update request fails.
            info.factoryMainType = main_et
            mPresenter.requestUpdateFactory(info)
        }

    }

    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            // The cache is rewritten only after the server reports success, and a toast follows in
            // every case.
            USpUtils.getInstance().userInfo = userInfoEntity
            finish()
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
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
