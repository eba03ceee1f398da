/*
 * Lets the user edit the factory introduction held in the cached user info and submit it through
 * the presenter. onCreate loads the cached entity and prefills the field. On submit the text is
 * written into that same entity before requestUpdateFactory is called, and onResponseUpdataFactory
 * saves it only on success.
 */
package com.yr.spin.ui.activity.my

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.contract.ICTelContract
import com.yr.spin.ui.mvp.model.AddressEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.ICTelPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_c_recommend.*

class RecommendActivity : BaseMvpJkxClientActivity<ICTelContract.View, ICTelPresenter>(),ICTelContract.View {
    // The entity is shared by the submit handler and the response callback, so the object saved on
    // success is the one edited on submit.
    private var userInfoEntity: UserInfoEntity?=null
    override fun createPresenter(): ICTelPresenter {
        return ICTelPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_recommend)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("厂商介绍")
        userInfoEntity = USpUtils.getInstance().getUserInfo()
        if (userInfoEntity!=null)mRecommendEt.setText(userInfoEntity!!.factoryIntroduce)

        mRecommendSubmit.setOnClickListener {
           val tempString= mRecommendEt.text.toString()
           if (StringUtils.isEmpty(tempString)){
               ToastUtils.showShort("请输入厂商介绍")
               return@setOnClickListener
           }
            // If no user info is cached, submitting does nothing and shows no message.
            val entity = userInfoEntity ?: return@setOnClickListener
            // The entity is changed before the request. On failure the in-memory copy keeps the
            // new text, but storage is not updated.
            entity.factoryIntroduce=tempString
            mPresenter.requestUpdateFactory(entity)
        }
    }

    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess){
            USpUtils.getInstance().setUserInfo(userInfoEntity)
            finish()
        }
        // The server message is shown on both success and failure; the fixed text appears only
        // when data is null.
        if (data!=null)ToastUtils.showShort(data.msg)
        else ToastUtils.showShort("数据更新失败，请重新提交")
    }

    override fun onResponseAddress(
        isSuccess: Boolean,
        data: ApiResponse<ArrayList<AddressEntity>>?
    ) {
        TODO("Not yet implemented")
    }
}
