/*
 * Shows one news item from tradeNews with its comments and lets the user post a new comment.
 * onCreate reads the item id from the launching intent, keeps it in hotId and asks the presenter
 * for the item. The presenter answers through onHotInfo, which fills the views via initHotDes.
 * Posting calls requestHotComment with the same hotId, and onHotCommet reloads the item on success
 * so the list and count update. hotId is set in onCreate before either request, and both requests
 * reuse it.
 */
package com.yr.spin.ui.activity.home

import android.os.Bundle
import android.text.Html
import android.view.inputmethod.EditorInfo
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.HotDesAdapter
import com.yr.spin.ui.mvp.contract.IHotDesContract
import com.yr.spin.ui.mvp.model.HotDesEntity
import com.yr.spin.ui.mvp.presenter.IHotDesPresenter
import kotlinx.android.synthetic.main.activity_hot_des.*

/**
 * @Desc: 行业热点
 */

class HotDesActivity : BaseMvpJkxClientActivity<IHotDesContract.View, IHotDesPresenter>(), IHotDesContract.View {

    override fun createPresenter(): IHotDesPresenter {
        return IHotDesPresenter()
    }
    // Stays 0 when the intent has no "id" extra, because 0 is the default passed to getIntExtra.
    private var hotId:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_des)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        if (intent!=null){
            hotId = intent.getIntExtra("id",0)
            mPresenter.requestHotInfo(hotId)
        }
        // The keyboard's search action acts as send. Returning true consumes the action, and false
        // leaves other IME actions to default handling.
        mHotAppise.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                KeyboardUtils.hideSoftInput(this)
                val hotAppise = mHotAppise.text.toString()
                // Empty input shows a toast and sends nothing, but the action is still consumed.
                if (StringUtils.isEmpty(hotAppise)){
                    ToastUtils.showShort("请输入评论内容")
                    return@setOnEditorActionListener true
                }
                mPresenter.requestHotComment(hotId,hotAppise)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    // Success needs both isSuccess and a non-null response. On failure the server's msg is shown
    // if a response arrived, otherwise a generic retry message.
    override fun onHotInfo(isSuccess: Boolean, data: ApiResponse<HotDesEntity>?) {
        if (isSuccess && data != null){
            initHotDes(data.data)
        }else{
            if (data != null ){
                ToastUtils.showShort(data.msg)
            }else{
                ToastUtils.showShort("数据获取失败，请重新获取")
            }

        }
    }

    // After a successful post the item is fetched again, so the new comment arrives through
    // onHotInfo, and the input is cleared. A toast follows in every case: the server msg when a
    // response exists, otherwise a failure message.
    override fun onHotCommet(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess){
            mPresenter.requestHotInfo(hotId)
            mHotAppise.setText("")
        }
        if (data != null ){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("评论失败，请重新上传")
        }
    }

    // Each part is skipped when its data is null, so the views keep what they already show.
    private fun initHotDes( hot: HotDesEntity){
        if (hot.tradeNews != null){
            mHotDesTitle.text = hot.tradeNews.title
            mHotDesTime.text = hot.tradeNews.createTime
            mHotDesTips.text = Html.fromHtml(hot.tradeNews.content)
        }
        // With zero comments the count label and list are left untouched. Each call builds a fresh
        // adapter and layout manager instead of updating the old ones.
        if (hot.tradeNewsComments != null && hot.tradeNewsComments.size > 0){
            mHotPriser.text = "评论（${hot.tradeNewsComments.size}）"
            val mHotAdapter = HotDesAdapter(hot.tradeNewsComments)
            mHotDesRecycle.layoutManager = LinearLayoutManager(this)
            mHotDesRecycle.adapter = mHotAdapter
        }
        // The listener captures this hot entity, and each reload replaces it. The image URL is
        // HOST_IMAGE followed by coverImage, passed as "path" to ImgBigActivity.
        mHotDesImg.setOnClickListener {
            if (hot.tradeNews == null) return@setOnClickListener
            val intent = Intent(this,ImgBigActivity::class.java)
            intent.putExtra("path",UserPreference.HOST_IMAGE + hot.tradeNews.coverImage)
            startActivity(intent)
        }
    }

}
