/*
 * Reports a finished service for an order. The screen collects a finished-goods quantity, a total
 * fee, a one-to-five star rating and optional text. The star row is the same five-item
 * CommonEntity list as the comment screen: all items start checked, and a tap sets the score. On
 * submit, the quantity and the fee are validated, and only then does requestSFinish get the fee,
 * text, order id, quantity and score. onResponseSFinish either shows a dialog that cannot be
 * dismissed and closes the screen on confirm, or shows a toast with the server message or a
 * fallback.
 */
package com.yr.spin.ui.activity.gd

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ScoreAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IGdSFinishContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.presenter.IGdSerFinishPresenter
import kotlinx.android.synthetic.main.activity_gd_service_finish.*

class GdServiceFinishActivity : BaseMvpJkxClientActivity<IGdSFinishContract.View, IGdSerFinishPresenter>(), IGdSFinishContract.View {
    private var mStarList: ArrayList<CommonEntity>? = null
    private var mStarAdapter: ScoreAdapter? = null
    // This starts at 5 to match the five stars checked in onCreate, so submitting without tapping
    // a star sends 5.
    private var score = 5
    private var orderId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gd_service_finish)
        topbar.setTitle("服务完成")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        orderId = intent.getIntExtra("orderId", 0)
        mStarList = ArrayList()
        for (i in 1..5) {
            val bean = CommonEntity()
            bean.isCheck = true
            mStarList!!.add(bean)
        }
        mStarAdapter = ScoreAdapter(mStarList)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mCommentRecycle.layoutManager = manager
        mCommentRecycle.adapter = mStarAdapter
        // For example, tapping the first star (i = 0) leaves only star 1 checked and sets score to
        // 1.
        mStarAdapter!!.setOnItemClickListener { _, _, i ->
            val line = i + 1
            for (j in 1..5) {
                val bean = mStarList!![j - 1]
                bean.isCheck = j <= line
                score = line
            }
            mStarAdapter!!.setNewData(mStarList)
            mStarAdapter!!.notifyDataSetChanged()
        }
        mCommSub.setOnClickListener { v: View? ->
            val num = mGdNum.text.toString()
            val price = mGdPrice.text.toString()
            val content = mCommentEt.text.toString()
            // The quantity must parse as an Int. "12" passes, while "", "12.5" or "abc" show a
            // toast and return without a request.
            if (StringUtils.isEmpty(num) || num.toIntOrNull() == null) {
                ToastUtils.showShort("请输入成品的数量")
                return@setOnClickListener
            }
            // The fee must parse as a Double. For example, "30.5" passes and "" is rejected.
            if (StringUtils.isEmpty(price) || price.toDoubleOrNull() == null) {
                ToastUtils.showShort("请输入总的染费费用")
                return@setOnClickListener
            }
            // Both checks above passed, so these conversions cannot throw here.
            mPresenter.requestSFinish(price.toDouble(), content, orderId, num.toInt(), score)
        }
    }

    override fun createPresenter(): IGdSerFinishPresenter {
        return IGdSerFinishPresenter()
    }

    override fun onResponseSFinish(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosPopupPhoneDialog(this).setTitle("提示").setDialogCancelable(false)
                    .setMessage("评价成功，立即返回").setPositiveButton("确定") { finish() }.show()
        } else {
            // When a response body exists, its message is preferred over the generic failure
            // toast.
            if (data != null) {
                ToastUtils.showShort(data.msg)
                return
            }
            ToastUtils.showShort("评价失败")
        }

    }

}
