/*
 * Shows a rating screen for an order. It reads the order id, image path, name and the isxxx flag
 * from the launching intent, fills one of two header layouts, and lets the user pick one to five
 * stars in a horizontal list before submitting text. The star list, the adapter and the score
 * field share state: tapping the star at position p checks stars 1 to p+1 and sets score to p+1.
 * On submit, isxxx decides whether requestComment or requestComment2 on the presenter sends
 * (score, orderId, content). The answer comes back through onResponseComment, which shows a
 * non-cancelable dialog that closes the screen on success, or a toast otherwise.
 */
package com.yr.spin.ui.activity.wl

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ScoreAdapter
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IWlScoreContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.presenter.IWlSocrePresenter
import kotlinx.android.synthetic.main.activity_wl_score.*

/**
 * desc：评分界面
 *
 */
class WlScoreActivity : BaseMvpJkxClientActivity<IWlScoreContract.View, IWlSocrePresenter>(), IWlScoreContract.View {

    private var mStarAdapter: ScoreAdapter? = null;
    private var mStarList: ArrayList<CommonEntity>? = null;
    // Starts at 5 to match all five stars being checked in onCreate, and stays 5 if the user never
    // taps a star.
    private var score: Int = 5;
    // Stays 0 when the intent carries no "id" extra.
    private var orderId = 0;
    private var name:String ?=null;
    private var imgpath:String ?=null;
    // Read once from the intent, it picks both which header is shown and which presenter request
    // the submit button uses.
    private var isxxx = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wl_score)
        topbar.setTitle("评分")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        orderId = intent.getIntExtra("id",0)
        isxxx = intent.getBooleanExtra("isxxx",false)
        imgpath=intent.getStringExtra("imgpath")
        name=intent.getStringExtra("name")
        // When isxxx is true, the image and name go into mImgex and mscTxt and mWlXll is shown;
        // otherwise mIxxT is shown with mUserImg, mUserName and the "pz" extra.
        if (isxxx){
            // imgpath is appended to UserPreference.HOST_IMAGE as a relative path, and the
            // placeholder is shown while the image loads.
            Glide.with(this).load(UserPreference.HOST_IMAGE + imgpath)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.ease_default_avatar).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                )
                .into(mImgex)
            mscTxt.text =name
            mWlXll.visibility = View.VISIBLE;
        }else{
            val pz=intent.getStringExtra("pz")
            mIxxT.visibility = View.VISIBLE;
            Glide.with(this).load(UserPreference.HOST_IMAGE + imgpath)
                .apply(
                    RequestOptions.placeholderOf(R.drawable.ease_default_avatar).diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                )
                .into(mUserImg)
            mUserName.text =name
            mUserPz.text = pz
        }
        // Five entries, one per star, all checked so that the first display matches the default
        // score of 5.
        mStarList = ArrayList();
        for (i in 1..5) {
            val typeEntity = CommonEntity();
            typeEntity.isCheck = true;
            mStarList!!.add(typeEntity)
        }
        mStarAdapter = ScoreAdapter(mStarList)
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL;
        mCommentRecycle.layoutManager = manager
        mCommentRecycle.adapter = mStarAdapter;
        // For example, tapping position 2 gives tempposistion 3, so stars 1 to 3 are checked,
        // stars 4 and 5 are unchecked, and score becomes 3.
        mStarAdapter!!.setOnItemClickListener { adapter, view, position ->
            var tempposistion = position + 1;
            for (i in 1..5) {
                mStarList!!.get(i - 1).isCheck = i <= tempposistion
                score = tempposistion;
            }
            // The same list instance is changed in place, so notifyDataSetChanged redraws the new
            // checked states.
            mStarAdapter!!.setNewData(mStarList)
            mStarAdapter!!.notifyDataSetChanged()

        }

        mCommSub.setOnClickListener {
            // The text is sent as entered, including when it is empty, with no check here.
            val content =mCommentEt.text.toString();
            if (isxxx){
                mPresenter.requestComment(
                    score, orderId, content
                )
            }else{
                mPresenter.requestComment2(
                    score, orderId, content
                )
            }

        }
    }

    override fun createPresenter(): IWlSocrePresenter {
        return IWlSocrePresenter();
    }

    // On failure, the server message in data.msg is shown; the fixed failure text appears only
    // when data is null.
    override fun onResponseComment(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosPopupPhoneDialog(this@WlScoreActivity).setTitle("提示").setDialogCancelable(false)
                .setMessage("评价成功，立即返回")
                .setPositiveButton("确定", View.OnClickListener {
                    finish()
                }).show()
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("评价失败")
            }
        }
    }

}
