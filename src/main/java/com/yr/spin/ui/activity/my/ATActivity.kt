/*
 * Shows one of three HTML texts, chosen by the intent's type extra, which defaults to 1. onCreate
 * requests the content from the presenter and sets the title for that type. onCompent then renders
 * the matching AboutEntity field into the text view.
 */
package com.yr.spin.ui.activity.my

import android.os.Bundle
import android.text.Html
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.mvp.contract.ICompentContract
import com.yr.spin.ui.mvp.model.AboutEntity
import com.yr.spin.ui.mvp.presenter.ICompentPresenter
import kotlinx.android.synthetic.main.activity_compensation.*

class ATActivity : BaseMvpJkxClientActivity<ICompentContract.View, ICompentPresenter>(), ICompentContract.View {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_compensation)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        mPresenter.requestCompent(1)
        type = intent.getIntExtra("type", 1)
        when (type) {
            1 -> { topbar.setTitle("赔付声明") }
            2 -> { topbar.setTitle("关于我们") }
            3 -> { topbar.setTitle("用户协议") }
        }

    }

    // onCompent reads this to pick the field it shows. Any value other than 1, 2 or 3 sets no
    // title and shows no text.
    private var type:Int = 1

    override fun createPresenter(): ICompentPresenter {
        return ICompentPresenter()
    }

    override fun onCompent(isSuccess: Boolean, data: ApiResponse<AboutEntity>?) {
        if (isSuccess&&data!=null){
            // A successful response without data leaves the text view unchanged.
            if (data.data==null){
                return
            }

            when(type){
                1 -> { mCompentsationTv.setText(Html.fromHtml(data.data.compensationStatement)) }
                2 -> { mCompentsationTv.setText(Html.fromHtml(data.data.aboutUs)) }
                3 -> { mCompentsationTv.setText(Html.fromHtml(data.data.registrationProtocol)) }
            }

        }
    }
}
