/*
 * Shows one job seeker's record. onCreate reads the record id from the intent and asks the
 * presenter for it, and onResponseQzzDetail later fills the labels and stores the contact number
 * in the mobile field. The dial button reads that field when it is tapped, so the number it uses
 * depends on the response having arrived. Whether the bottom action bar shows depends first on the
 * "isxx" extra and then on HomeDataUtils.isNeedHide().
 */
package com.yr.spin.ui.activity.zp

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.StringUtils
import com.hyphenate.easeui.model.ChatHeadEntity
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.my.VipActivity
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosVipDialog
import com.yr.spin.ui.mvp.contract.IZwDxContract
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity
import com.yr.spin.ui.mvp.presenter.IZwDxPresenter
import com.yr.spin.utils.TimeUtils

class QzzDetailActivity: BaseMvpJkxClientActivity<IZwDxContract.View, IZwDxPresenter>(), IZwDxContract.View {
    override fun onResoneVipTel(isSuccess: Boolean, data: ApiResponse<ChatHeadEntity>?) {

    }

    /**
     * Does nothing unless the call succeeded and carries a body. Inside apply, this is the entity,
     * so the activity's own mobile field has to be reached through this@QzzDetailActivity.
     */
    override fun onResponseQzzDetail(isSuccess: Boolean, data: ApiResponse<WorkerVitaeVoEntity>?) {
        if(isSuccess&&data?.data!=null){
            data.data.apply {
                findViewById<TextView>(R.id.mQzName).text = this.name
                // Salary reads as a range with a k suffix, so minSalary 5 and maxSalary 8 give
                // "5-8k".
                findViewById<TextView>(R.id.mQzPrice).text = ""+this.minSalary+"-"+this.maxSalary+"k"
                findViewById<TextView>(R.id.mQzQwzy).text = "期望职位"+this.position
                findViewById<TextView>(R.id.mQzTips).text = ""+this.workAge+"年工作经验"
                findViewById<TextView>(R.id.mTimesx).text = "有效期："+this.validTime
                findViewById<TextView>(R.id.zwjs).text = this.myDescription
                this@QzzDetailActivity.mobile = ""+this.mobile
                // If formatTime throws, neither view's visibility is changed. If getNetTime
                // throws, the not-expired state set just before it stays in place.
                try {
                    val validTime = TimeUtils.formatTime(this.validTime)
                    findViewById<TextView>(R.id.qzzTxDown).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.mQzzDo).visibility = View.VISIBLE
                    val currentTime = TimeUtils.getNetTime()
                    // expired: show the notice and hide the action
                    if(validTime-currentTime<0){
                        findViewById<TextView>(R.id.qzzTxDown).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mQzzDo).visibility = View.GONE
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }
    }

    private var isxhs = false
    private var isMobileChat = false
    private var mobile: String? = null
    private var qzId = 0
    private var factoryId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qzz_detail)
        // Missing extras fall back to id 0 and false.
        qzId = intent.getIntExtra("id",0)
        isxhs = intent.getBooleanExtra("isxx",false)
        if(isxhs){
            findViewById<LinearLayout>(R.id.mQzDetailBtm).visibility = View.VISIBLE
        }
        mPresenter.requestQzzDetail(qzId)
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener { finish() }
        findViewById<TextView>(R.id.mQzDetailQm).setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse("tel:$mobile")
            intent.data = data
            startActivity(intent)
        }
        // Runs after the "isxx" check, so this hide overrides it.
        if(HomeDataUtils.isNeedHide()){
            findViewById<LinearLayout>(R.id.mQzDetailBtm).visibility = View.GONE
        }
    }

    override fun createPresenter(): IZwDxPresenter {
        return IZwDxPresenter()
    }

    /**
     * Picks a dialog from the message. Empty text or text containing "会员" shows the VIP dialog,
     * whose button opens VipActivity; any other text shows a plain prompt carrying that message.
     */
    private fun openVip(msg: String){
        if(StringUtils.isEmpty(msg)||msg.contains("会员")) {
            IosVipDialog(this).setViputton(View.OnClickListener {
                startActivity(Intent(this, VipActivity::class.java))
            }).show()
        }else{
            IosPopupPhoneDialog(this).setTitle("提示").setMessage(msg).setPositiveButton("确定",View.OnClickListener {

            }).show()
        }
    }
}
