/*
 * Lets the user report a factory given by the id and name in the launching intent. The user types
 * a reason and picks up to nine gallery images into a two-column grid, and the report goes out
 * through the presenter. On submit, any image whose path is still local is uploaded first. Each
 * upload result comes back through onResponseFile, which rewrites the matching entry, and the
 * report request follows there once the presenter signals completion. onResponseReportFactory
 * shows the server message and closes the screen on success.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.base.GlideEngine
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImageEnAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.mvp.contract.IReportContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.ReportFactoryEntity
import com.yr.spin.ui.mvp.presenter.IReportPresenter
import kotlinx.android.synthetic.main.activity_report.*

/**
 * 举报
 */
class ReportActivity : BaseMvpJkxClientActivity<IReportContract.View, IReportPresenter>(), IReportContract.View {

    // Request body built up across the screen: the id is set in onCreate, and the cause and images
    // are set on submit. Its id stays 0 when the intent carries no "id" extra.
    private var reportEntity: ReportFactoryEntity? = null
    private var mFactoryName: String? = null
    private var mFactoryId: Int = 0
    // Cap on chosen images; the picker limit is derived from it and the list size.
    private var upImgNum = 9
    private var mImgAdapter: ImageEnAdapter? = null
    // Backs the grid adapter and is changed in place by picking, deleting and upload results, so
    // the adapter is refreshed after each change.
    private var mImgList: ArrayList<ImageEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        topbar.setTitle("举报")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        if (intent != null) {
            mFactoryId = intent.getIntExtra("id", 0)
            mFactoryName = intent.getStringExtra("name")
            mReportEt.setText(mFactoryName)
        }
        reportEntity = ReportFactoryEntity()
        reportEntity?.id = mFactoryId
        initData()
        initListener()
    }

    private fun initData() {
        mImgList = arrayListOf()
        // Seed entry: the item click handler treats an entry with a null path as the tile that
        // opens the picker, and submit treats a list of one entry as having no images.
        mImgList!!.add(ImageEntity())
        mReportRecycle.layoutManager = GridLayoutManager(this, 2)
        mImgAdapter = ImageEnAdapter(R.layout.adapter_img, mImgList)
        mReportRecycle.adapter = mImgAdapter
    }

    private fun initListener() {
        mImgAdapter!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val obj = mImgList!![position]
            if ((obj as ImageEntity).path == null) {
                //选择照片
                val maxSelectNum: Int = upImgNum + 1 - mImgList!!.size
                // The extra 1 accounts for the seed entry. With only it present, 9 + 1 - 1 = 9
                // images may be picked; with three images added, 9 + 1 - 4 = 6.
                if (maxSelectNum > 0) {
                    // Request code 188 must match the check in onActivityResult, which merges the
                    // picked media into the list.
                    PictureSelector.create(this@ReportActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.MULTIPLE)
                        .compress(true)
                        .maxSelectNum(maxSelectNum)
                        .isSingleDirectReturn(false)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(188);
                } else {
                    ToastUtils.showShort("最多选择九张图片")
                }
            }
        })
        // The delete icon must be registered as a child click view, otherwise the child click
        // listener below is not called for it.
        mImgAdapter!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mEDel) {
                //删除
                mImgList!!.removeAt(position)
                // The adapter position is used directly as the index into mImgList, which holds
                // because the adapter was built on this same list.
                mImgAdapter!!.notifyDataSetChanged()
            }
        })

        mReportSubmit.setOnClickListener {
            val cause = mReportReason.text.toString()
            if (StringUtils.isEmpty(cause)) {
                ToastUtils.showShort("请输入您举报的原因")
                return@setOnClickListener
            }
            reportEntity?.cause = cause
            // Size 1 means only the seed entry is present, so no image has been chosen.
            if (mImgList == null || mImgList!!.size <= 1) {
                ToastUtils.showShort("请选择需要上传图片")
                return@setOnClickListener
            }
            val upLists = ArrayList<ImageEntity>()
            val textImg: ArrayList<String> = arrayListOf()
            // An entry whose path lacks "http:" is local and still needs uploading, while every
            // entry with a path contributes its images value to the list sent with the report.
            mImgList?.forEach { entity ->
                if (!StringUtils.isEmpty(entity.path)) {
                    if (!entity.path.contains("http:"))
                        upLists.add(entity)
                }
                if (!StringUtils.isEmpty(entity.path)) {
                    textImg.add(entity.images)
                }
            }
            // Uploading defers the report to onResponseFile; only when no entry needs uploading is
            // the report sent from here at once.
            if (upLists.size > 0) {
                //有图片需要上传
                mPresenter.upload(upLists)
            } else {
                //无可上传图片
                var str = ""
                if (textImg.size > 0) {
                    textImg.forEach {
                        str += "$it,"
                    }
                    str.substring(0, str.length - 1)
                }
                // The images sent are the list itself, not the joined string built above.
                reportEntity!!.images = textImg
                mPresenter.requestReportFactory(reportEntity!!)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the picker request started by the item click handler are handled; the
        // merge itself is left to MyDataUtils.upLoadImg.
        if (requestCode == 188) {
            val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            MyDataUtils.upLoadImg(mImgList, selectList);
            mImgAdapter!!.setNewData(mImgList)
            mImgAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        if (data != null) {
            // An upload result is matched to its entry by comparing the entry's path with
            // data.file. The match gets the host-prefixed address as its path and the bare url as
            // its images value.
            for (datum in mImgList!!) {
                if (!StringUtils.isEmpty(datum.path)  && datum.path == data.file) {
                    datum.path = UserPreference.HOST_IMAGE + data.url
                    datum.images = data.url
                }
            }
        }
        if (isSuccess) {
            val textImg: ArrayList<String> = arrayListOf()
            mImgList?.forEach { entity ->
                if (!StringUtils.isEmpty(entity.path)) {
                    textImg.add(entity.images)
                }
            }
            // The report is sent only when both isSuccess and isFail are true; with isSuccess
            // alone the entries are updated but nothing is submitted.
            if (isFail) {
                var str = ""
                if (textImg.size > 0) {
                    textImg.forEach {
                        str += "$it,"
                    }
                    str.substring(0, str.length - 1)
                }
                reportEntity!!.images = textImg
                mPresenter.requestReportFactory(reportEntity!!)
            }
        } else {
            // A false isSuccess shows a retry message and sends nothing, so pressing submit again
            // uploads the entries that still hold local paths.
            ToastUtils.showShort("有图上传失败，请重新上传")
        }
    }

    override fun createPresenter(): IReportPresenter {
        return IReportPresenter()
    }

    override fun onResponseReportFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("提交失败，请重新提交")
        }
        // The screen closes only on success; otherwise the typed reason and images remain for
        // another attempt.
        if (isSuccess) {
            finish()
        }
    }
}
