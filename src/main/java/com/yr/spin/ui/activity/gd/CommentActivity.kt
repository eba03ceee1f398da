/*
 * Lets the user rate an order with one to five stars plus free text, and sends the rating through
 * the presenter. A horizontal list of five CommonEntity items backs the star row, and all five
 * start checked, so the score starts at 5. Submitting passes the score, the order id and the text
 * to requestComment. onResponseComment then either shows a dialog that cannot be dismissed and
 * whose confirm button closes the screen, or shows a toast.
 */
package com.yr.spin.ui.activity.gd

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ScoreAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.ICommentContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.presenter.IComentPresenter
import kotlinx.android.synthetic.main.activity_comment.*

class CommentActivity : BaseMvpJkxClientActivity<ICommentContract.View, IComentPresenter>(),
    ICommentContract.View {
    private var mStarList: ArrayList<CommonEntity>? = null
    private var mStarAdapter: ScoreAdapter? = null
    private var score = 5
    private var orderId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        topbar.setTitle("评分")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // This falls back to 0 when the intent carries no orderId.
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
        mCommSub.setOnClickListener {
            val content = mCommentEt.text.toString()
            mPresenter.requestComment(score, orderId, content)
        }
    }

    override fun createPresenter(): IComentPresenter {
        return IComentPresenter()
    }

    override fun onResponseComment(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosPopupPhoneDialog(this).setTitle("提示").setDialogCancelable(false)
                .setMessage("评价成功，立即返回").setPositiveButton("确定") { finish() }.show()
        } else {
            // When a response body exists, its server message is shown in place of the generic
            // failure text.
            if (data != null) {
                ToastUtils.showShort(data.msg)
                return
            }
            ToastUtils.showShort("评价失败")
        }
    }
}
