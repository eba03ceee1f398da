/*
 * Lets the user write a title and content for an order's status update, attach up to nine items
 * from the gallery, and submit them. The image grid is backed by mImgList, which starts with one
 * path-less entry whose tap opens the picker, and picker results are passed with that list to
 * MyDataUtils in onActivityResult. On submit, entries whose path lacks "http:" are first sent
 * through the presenter's upload, and onResponseFile rewrites matching entries to the returned url
 * before sending the update. When no such entry exists, the update is sent at once, and
 * onResponseGdUpdate closes the screen on success.
 */
package com.yr.spin.ui.activity.gd

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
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
import com.yr.spin.ui.mvp.contract.IGdUpdateContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.GdStatuUploadEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.presenter.IGdUpdatePresenter
import kotlinx.android.synthetic.main.activity_gd_update.*

class GdUpdateActivity : BaseMvpJkxClientActivity<IGdUpdateContract.View,IGdUpdatePresenter>(),
        IGdUpdateContract.View{

    private var mImgAdapter: ImageEnAdapter?=null
    private var mImgList: ArrayList<ImageEntity>? = null
    // Read from the orderId extra, 0 when the extra is absent, and unwrapped with !! when each
    // request is built.
    private var mOrderId:Int?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gd_update)
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        topbar.setTitle("更新状态")
        mOrderId = intent.getIntExtra("orderId",0)
        // initData must run before initListener, since the listeners dereference mImgAdapter with
        // !!.
        initData()
        initListener()
    }


    // Cap on picked items, used with the path-less entry counted in mImgList.size.
    private var upImgNum = 9
    private fun initData() {
        mImgList = ArrayList<ImageEntity>()
        // Path-less entry; a tap on any entry whose path is null opens the picker.
        mImgList!!.add(ImageEntity())
        gdRecycleview!!.layoutManager = GridLayoutManager(this, 2)
        mImgAdapter = ImageEnAdapter(R.layout.adapter_img, mImgList)
        mImgAdapter!!.setDel(true)
        gdRecycleview!!.adapter = mImgAdapter
    }

    private fun initListener() {
        mImgAdapter!!.setOnItemClickListener { adapter, view, position ->
            val mImageItem = mImgList!![position]
            if (mImageItem.path == null) {
                val size = upImgNum
                // The extra 1 allows for the path-less entry: with it plus 3 picked items (size
                // 4), up to 9 + 1 - 4 = 6 more can be chosen; at size 10 the limit is 0 and the
                // toast is shown instead.
                val num = size + 1 - mImgList!!.size
                if (num > 0) {
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMode(PictureConfig.MULTIPLE)
                            .compress(true) //是否压缩
                            .maxSelectNum(num) // 选择数量
                            .isSingleDirectReturn(false)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ToastUtils.showShort("最多选择九张图片")
                }
            }
        }
        mImgAdapter!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.mEDel -> {
                    // Removes the tapped entry by position and redraws the whole grid.
                    mImgList!!.removeAt(position)
                    mImgAdapter!!.notifyDataSetChanged()
                }
            }
        })
        mEnSubmit.setOnClickListener {
            val title = mGdTitle.text.toString()
            val content = mGdContent.text.toString()
            if (StringUtils.isEmpty(title)){
                ToastUtils.showShort("请简单描述一下您更新状态的主要内容")
                return@setOnClickListener
            }else if(StringUtils.isEmpty(content)){
                ToastUtils.showShort("请输入印染厂的最新状态")
                return@setOnClickListener
            }
            // A size of 1 or less counts as no image chosen, since one entry is the path-less one
            // added in initData.
            if (mImgList == null || mImgList!!.size<=1){
                ToastUtils.showShort("请选择需要上传图片")
                return@setOnClickListener
            }
            val imgList = ArrayList<ImageEntity>()
            val imgNewList = ArrayList<ImageEntity>()
            val arrList = ArrayList<String?>()
            // Entries with a path and no "http:" in it go to imgList for upload; every entry with
            // a path goes to imgNewList, which is sent as imagesList.
            mImgList!!.forEach { entity->
                if (!StringUtils.isEmpty(entity.path)){
                    if (!entity.path!!.contains("http:")){
                        imgList.add(entity)
                    }
                }
                if (!StringUtils.isEmpty(entity.path)){
                    arrList.add(entity.images)
                    imgNewList.add(entity)
                }
            }

            //有图则先上传
            if(imgList.size>0){
                // No update request is sent here; onResponseFile sends it once the upload answers.
                mPresenter.upload(imgList)
            }else{
                val upLoadStatu = GdStatuUploadEntity()
                upLoadStatu.orderId = mOrderId!!
                upLoadStatu.title = title
                upLoadStatu.content = content
                upLoadStatu.imagesList = imgNewList
                mPresenter.requestUpdateGd(upLoadStatu)
            }
        }
    }



    override fun createPresenter(): IGdUpdatePresenter {
        return IGdUpdatePresenter()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both CHOOSE_REQUEST and request code 909 are handled the same way: the picked media
            // and mImgList go to MyDataUtils.upLoadImgVideo, then the adapter is reset to
            // mImgList.
            PictureConfig.CHOOSE_REQUEST,909 -> { // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                MyDataUtils.upLoadImgVideo(mImgList,selectList)
                mImgAdapter!!.setNewData(mImgList)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onResponseFile(isSuccess: Boolean,isFail:Boolean, data: FileEntity?) {
        data?.let {
            // An entry matches when its path equals the returned file; with a non-empty url its
            // path becomes HOST_IMAGE + url and both images and image become the url.
            mImgList!!.forEach { entity ->
                if (!StringUtils.isEmpty(entity.path) && entity.path == it.file){
                    if (!StringUtils.isEmpty(it.url)){
                        entity.path = UserPreference.HOST_IMAGE + data.url
                        entity.images = it.url
                        entity.image = it.url
                    }
                }
            }
        }
        if (isSuccess){
            val imgNewList = ArrayList<ImageEntity>()
            val arrList = ArrayList<String?>()
            mImgList!!.forEach { entity->
                if (!StringUtils.isEmpty(entity.path)){
                    arrList.add(entity.images)
                    imgNewList.add(entity)
                }
            }
            // The request is built from the current title and content fields only when isFail is
            // true; with isFail false the re-upload toast is shown, and with isSuccess false
            // nothing runs beyond the rewrite above.
            if(isFail){
                val title = mGdTitle.text.toString()
                val content = mGdContent.text.toString()
                val upLoadStatu = GdStatuUploadEntity()
                upLoadStatu.orderId = mOrderId!!
                upLoadStatu.title = title
                upLoadStatu.content = content
                upLoadStatu.imagesList = imgNewList
                mPresenter.requestUpdateGd(upLoadStatu)
            }else{
                ToastUtils.showShort("有图上传失败，请重新上传")
            }
        }
    }

    override fun onResponseGdUpdate(isSuccess: Boolean, data: ApiResponse<String>?) {
        // Shows the server's msg when a response exists, or the fallback toast when it is null;
        // the screen closes only when isSuccess is true.
        data?.let {
            ToastUtils.showShort(it.msg)
        }?: ToastUtils.showShort("数据更新失败，请重新提交")
        if (isSuccess){
            finish()
        }
    }


}
