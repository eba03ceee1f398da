/*
 * Lets the user submit feedback with a title, a body and up to nine images picked from the
 * gallery. The selected images live in mImgList, which the grid adapter displays directly. An
 * entry with a null path is the tile that opens the picker. On submit, images whose path lacks
 * "http:" go to the presenter for upload first. onResponseFile then swaps in the server URLs and
 * calls uploadFeed, which sends the title, content and image list through the presenter, with the
 * outcome arriving in onResponseFeedBack.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.base.GlideEngine
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImageEnAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.ICFeedContract
import com.yr.spin.ui.mvp.model.FeedBackEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.presenter.IFeedPresenter
import kotlinx.android.synthetic.main.activity_feed_back.*

class FeedBackActivity : BaseMvpJkxClientActivity<ICFeedContract.View, IFeedPresenter>(),
    ICFeedContract.View {

    //最多上传图片数量
    private var upImgNum = 9
    // Backs the grid; the entry with a null path is the add tile, and every other entry is a
    // chosen or uploaded image.
    private var mImgList: ArrayList<ImageEntity>? = null
    private var mImgAdapter: ImageEnAdapter? = null
    override fun createPresenter(): IFeedPresenter {
        return IFeedPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        topbar.addLeftBackImageButton().setOnClickListener { finish() };
        topbar.setTitle("意见反馈")
        initData()
        initListener()
    }

    //提交反馈
    override fun onResponseFeedBack(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            val feedtips =
                IosPopupPhoneDialog(
                    this@FeedBackActivity
                ).setTitle("提示")
                    .setDialogCancelable(false)
                    .setMessage("反馈成功")
                    .setPositiveButton("确定") {
                        finish()
                    }
            feedtips.show()
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("数据更新失败，请重新提交")
        }
    }

    // Seeds the list with one empty ImageEntity so the grid starts with only the add tile; the
    // adapter gets this same list instance, so later changes to mImgList just need a notify.
    private fun initData() {
        mImgList = arrayListOf()
        mImgList!!.add(ImageEntity())
        feedRecycleview.layoutManager = GridLayoutManager(this@FeedBackActivity, 2)
        mImgAdapter = ImageEnAdapter(R.layout.adapter_img, mImgList)
        mImgAdapter!!.setDel(true)
        feedRecycleview.adapter = mImgAdapter
    }

    private fun initListener() {
        mImgAdapter!!.setOnItemClickListener { adapter, view, position ->
            val tp = mImgList!![position]
            if (tp.path == null) {
                //点击添加项时打开相册，可选数量为剩余名额
                val mPicNumber = upImgNum + 1 - mImgList!!.size
                if (mPicNumber > 0) {
                    PictureSelector.create(this@FeedBackActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .compress(true)
                        .maxSelectNum(mPicNumber)
                        .isSingleDirectReturn(false)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(188)
                } else {
                    ToastUtils.showShort("最多选择九张图片")
                }
            }
        }
        // The delete view must be registered as a child click view, or the child listener below
        // never receives its taps.
        mImgAdapter!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mEDel) {
                mImgList!!.removeAt(position)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
        mFeedSubmit.setOnClickListener {
            val mtitle = mFeedTitle.text.toString()
            val mCancal = mFeedCancal.text.toString()
            if (StringUtils.isEmpty(mtitle)) {
                ToastUtils.showShort("请输入标题")
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(mCancal)) {
                ToastUtils.showShort("请输入您反馈的意见或者建议")
                return@setOnClickListener
            }
            // A size above 1 means at least one entry besides the add tile exists.
            if (mImgList != null && mImgList!!.size > 1) {
                //需要上传的文件
                val upList = ArrayList<ImageEntity>()
                //已选图片的地址
                val upFailList = ArrayList<String>()
                for (item in mImgList!!) {
                    // Non-empty paths without "http:" are treated as local files that still need
                    // uploading, while every non-empty path contributes its images value to the
                    // list that would be submitted.
                    if (!StringUtils.isEmpty(item.path) && !item.path!!.contains("http:")) {
                        upList.add(item)
                    }
                    if (!StringUtils.isEmpty(item.path)) {
                        upFailList.add(item.images)
                    }
                }
                if (upList.size > 0) {
                    // Submission waits for onResponseFile; uploadFeed is called directly only when
                    // nothing local remains.
                    mPresenter.upload(upList)
                } else {
                    uploadFeed(upFailList)
                }
            } else {
                ToastUtils.showShort("请选择需要上传图片")
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片选择结果回调
        when (requestCode) {
            // Both request codes merge the picked media into mImgList through MyDataUtils and then
            // refresh the adapter the same way.
            PictureConfig.REQUEST_CAMERA -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                MyDataUtils.upLoadImg(mImgList, selectList)
                mImgAdapter!!.setNewData(mImgList)
                mImgAdapter!!.notifyDataSetChanged()
            }
            PictureConfig.CHOOSE_REQUEST -> {
                // onResult Callback
                val selectList = PictureSelector.obtainMultipleResult(data)
                MyDataUtils.upLoadImg(mImgList, selectList)
                mImgAdapter!!.setNewData(mImgList)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
    }

    //图片上传后回调
    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        // Matches the returned file to its entry by comparing the local path with data.file; an
        // empty url leaves the entry unchanged.
        if (data != null) {
            for (item in mImgList!!) {
                if (!StringUtils.isEmpty(item.path) && item.path!! == data.file && !StringUtils.isEmpty(
                        data.url
                    )
                ) {
                    item.path = UserPreference.HOST_IMAGE + data.url
                    item.images = data.url
                }
            }
        }
        // After a successful response the image list is rebuilt from every entry with a path, so
        // it reflects the URLs just written above; feedback is sent only when isFail is true,
        // otherwise a re-upload toast is shown.
        if (isSuccess) {
            val upFailList = ArrayList<String>()
            for (item in mImgList!!) {
                if (!StringUtils.isEmpty(item.path)) {
                    upFailList.add(item.images)
                }
            }
            if (isFail) {
                uploadFeed(upFailList)
            } else {
                ToastUtils.showShort("有图上传失败，请重新上传")
            }
        }

    }

    /**
     *
     * 提交反馈信息
     * title 标题
     * content 内容
     * images []
     *
     * */
    private fun uploadFeed(imgs: ArrayList<String>) {
        // Reads the text fields again at send time, so edits made while images were uploading are
        // included.
        val mtitle = mFeedTitle.text.toString()
        val mCancal = mFeedCancal.text.toString()
        val feedBackEntity = FeedBackEntity()
        feedBackEntity.title = mtitle
        feedBackEntity.content = mCancal
        feedBackEntity.images = imgs
        mPresenter.requestFeedBack(feedBackEntity)
    }

}
