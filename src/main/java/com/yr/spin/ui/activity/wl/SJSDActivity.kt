/*
 * Lets the user confirm delivery with a required remark and up to nine picked images or videos,
 * and submits them through ISjSdPresenter. The media sit in mImgList and show in a two-column grid
 * whose first entry has no path and serves as the add cell. On submit, entries whose path lacks
 * "http:" are uploaded first. onResponseFile then swaps each uploaded local path for the server
 * URL and sends the remark, the id extra and the comma-joined image ids. If nothing needs
 * uploading, the request goes out directly, and onResponseSjSd closes the screen on success.
 */
package com.yr.spin.ui.activity.wl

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
import com.yr.spin.ui.mvp.contract.ISjsdContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.presenter.ISjSdPresenter
import kotlinx.android.synthetic.main.activity_sj_sd.*

class SJSDActivity:BaseMvpJkxClientActivity<ISjsdContract.View,ISjSdPresenter>(), ISjsdContract.View  {
    // Upper limit on media entries; the picker's maxSelectNum and the limit toast both derive from
    // it.
    private var upImgNum = 9
    //图片集合
    private var mImgList: ArrayList<ImageEntity>?=null
    //图片选择adapter
    private var mImgAdapter: ImageEnAdapter?=null
    //id
    private var id_2: Int=0
    override fun createPresenter(): ISjSdPresenter = ISjSdPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sj_sd)
        topbar.addLeftBackImageButton().setOnClickListener {finish()  }
        topbar.setTitle("我已送达")
        // Record id passed to requestSjsd; it is 0 when the extra is absent.
        id_2 =intent.getIntExtra("id",0)
        initData()
        initListener()

    }

    /**
     * 初始化图片列表
     */
    private fun initData() {
        mImgList= ArrayList()
        //第一张图片设为null判断用来显示添加
        mImgList!!.add(ImageEntity())
        //默认两列添加图片
        SjsdRecycleview.layoutManager = GridLayoutManager(this,2)
        mImgAdapter=ImageEnAdapter(R.layout.adapter_img,mImgList)
        mImgAdapter!!.setDel(true)
        SjsdRecycleview.adapter=mImgAdapter
    }

    private fun initListener() {
        mImgAdapter!!.setOnItemClickListener{ _, _, position ->
            val image = mImgList!![position]
            //判断图片
            if (image.path==null){
                val num = upImgNum+1
                // The list size counts the pathless add entry, hence the +1. With only that entry,
                // 10-1 leaves 9 picks. With four images (size 5), 5 remain. At nine images the
                // result is 0, and the toast is shown instead.
                val MaxNum = num - mImgList!!.size
                if (MaxNum >0) {
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .selectionMode( PictureConfig.MULTIPLE)//多选模式
                        .compress(true)
                        .maxSelectNum(MaxNum)//最大图片
                        .isSingleDirectReturn(false)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }else{
                    ToastUtils.showShort("最多选择九张图片")
                }
            }
        }
        mImgAdapter!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.mEDel) {
                // Removes by adapter position, which matches mImgList indices because the adapter
                // was built on this same list.
                mImgList!!.removeAt(position)
                mImgAdapter!!.notifyDataSetChanged()
            }
        }
        mEnSubmit.setOnClickListener{
            //获取意见
           val remark= mSjRemark.text.toString()
            if (StringUtils.isEmpty(remark)){
                ToastUtils.showShort("请输入您反馈的意见或者建议")
                return@setOnClickListener
            }
            //开始判断上传组装图片 并执行上传
            if (mImgList != null && mImgList!!.size>1){
                //上传的图片
                val mUpLoadImgList= ArrayList<ImageEntity>()
                //提交的图片（原来有一个选择添加的图片滤除）
                val mCommitList= ArrayList<Any>()
                //服务器图像id
                val mImageId=ArrayList<Any>()
                var Images=""
                mImgList!!.forEach {
                    // Paths without "http:" are treated as local files that still need uploading.
                    if (!StringUtils.isEmpty(it.path) &&!it.path!!.contains("http:")){
                        mUpLoadImgList.add(it)
                    }
                    if (!StringUtils.isEmpty(it.path)){
                        mImageId.add(it.images)
                        mCommitList.add(it)
                        // Appends each server image id plus a comma, and the trailing comma is cut
                        // before sending; for example, ids a and b become "a,b".
                        Images +=  it.images+","
                    }
                }
                if (mUpLoadImgList.size >0){
                    // Submission then waits for onResponseFile, which fills in the server ids of
                    // these files.
                    mPresenter.upload(mUpLoadImgList)
                }else{
                    //没有待上传的直接提交
                    mPresenter.requestSjsd(remark,id_2,Images.substring(0,Images.length -1))
                }
            }else{
                ToastUtils.showShort("请选择需要上传图片")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //多选跟视频放在一块
        if (requestCode ==PictureConfig.CHOOSE_REQUEST || requestCode ==909){
            val mediaList = PictureSelector.obtainMultipleResult(data)
            MyDataUtils.upLoadImgVideo(mImgList, mediaList)
            mImgAdapter!!.setNewData(mImgList)
            mImgAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        if (data != null){
            mImgList!!.forEach {
                // Every entry whose path equals the uploaded file's path is rewritten to the
                // server copy, and its URL becomes the image id.
                if (!StringUtils.isEmpty(it.path) && it.path==data.file){
                    if (!StringUtils.isEmpty(data.url)) {
                        it.path = UserPreference.HOST_IMAGE + data.url
                        it.images = data.url
                        it.image = data.url
                    }

                }
            }
        }
       if (isSuccess) {
           val mCommitList = ArrayList<Any>()
           val mImageId=ArrayList<Any>()
           var reid=""
           // Rebuilds the id string from the whole list after the rewrite, so it also covers
           // images that were already on the server.
           mImgList!!.forEach {
               if (!StringUtils.isEmpty(it.path)) {
                   mImageId.add(it.images)
                   mCommitList.add(it)
                   reid +=  it.images+","
               }
           }
           // The request is sent only when isFail is true; when it is false, the re-upload toast
           // is shown instead.
           if (isFail) {
               //获取意见
               val remark= mSjRemark.text.toString()
               mPresenter.requestSjsd(remark,id_2,reid.substring(0,reid.length -1))
           }else{
               ToastUtils.showShort("有图上传失败，请重新上传")
           }

        }

    }

    override fun onResponseSjSd(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data !=null){
            ToastUtils.showShort(data.msg)
        }else{
            ToastUtils.showShort("数据更新失败，请重新提交")
        }

        // On failure the screen stays open, so the user can resubmit.
        if (isSuccess){
            finish()
        }
    }
}
