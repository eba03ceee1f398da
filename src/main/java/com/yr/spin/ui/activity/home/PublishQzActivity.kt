/*
 * Runs the screen for creating or editing a circle post: it builds the form rows with
 * HomeDataUtils, shows them through MyItemAdapter, checks them on submit and sends them through
 * IPQzPresenter. If the intent does not set "isadd" to true, the post named by the "id" extra is
 * requested and onResponseQzDetail refills the form. On submit, images not yet uploaded go to
 * presenter.upload first, and onResponseFile swaps their local paths for server names before
 * calling requestQz. mQZList, mQzAdapter and mQzEntity are shared by onCreate and every callback,
 * and mQzEntity is created before the detail request is made.
 */
package com.yr.spin.ui.activity.home

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.MyItemAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.mvp.contract.IPQzContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.PublicQzEntity
import com.yr.spin.ui.mvp.model.QzDetailEntity
import com.yr.spin.ui.mvp.presenter.IPQzPresenter
import kotlinx.android.synthetic.main.activity_publish_qz.*

class PublishQzActivity : BaseMvpJkxClientActivity<IPQzContract.View, IPQzPresenter>(), IPQzContract.View {

    // The form rows. The whole list is replaced when the type changes or the detail arrives, so
    // the adapter gets the new list each time.
    internal var mQZList: ArrayList<CommonEntity>? = null
    internal var mQzAdapter: MyItemAdapter? = null
    // Stays 0 for a new post. A missing "id" extra also gives 0.
    private var qzId: Int = 0
    private var mQzEntity:PublicQzEntity? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_publish_qz)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("发布圈子")
        mQzEntity = PublicQzEntity()
        // getBooleanExtra defaults to false, so an intent without "isadd" is treated as an edit.
        if(!intent.getBooleanExtra("isadd", false)){
            qzId = intent.getIntExtra("id",0)
            // The id is stored on the entity so that the later requestQz call sends it.
            mQzEntity!!.id = qzId
            mPresenter.requestQzDetail(qzId)
        }

        mQzRecycle.layoutManager = LinearLayoutManager(this)
        // The first build uses an empty type. The real lists come from the type picker or the
        // detail callback.
        mQZList = HomeDataUtils.getPublishQzList("")
        mQzAdapter = MyItemAdapter(mQZList)
        mQzAdapter!!.setBaseActivity(this)
        mQzRecycle.adapter = mQzAdapter
        mQzAdapter!!.setOnItemClickListener { adapter, view, position ->
            val entity = mQZList!![position]
            // 40: publish type selector item
            if (entity.itemViewId == 40) {
                QMUIBottomSheet.BottomListSheetBuilder(this).setGravityCenter(true)
                        .addItem("解决方案").addItem("供需交流")
                        .addItem("功能面料")
                        .setOnSheetItemClickListener { dialog, itemView, position, tag ->
                            mQZList = HomeDataUtils.getPublishQzList(mQZList, tag)
                            mQzAdapter!!.setNewData(mQZList)
                            mQzAdapter!!.notifyDataSetChanged()
                            dialog.dismiss()
                        }
                        .build().show()
            }
        }


        mPublicQzSubmit.setOnClickListener({
            // Rows are checked in list order. The first empty required row shows a toast and
            // returns, so nothing is sent. The request is only sent from the "recycle" branch, so
            // type, title and content must come before that row to be set in time.
            for (d in mQZList!!) {
                when(d.title){
                    "发布类型" ->{
                        if(StringUtils.isEmpty(d.value)){
                            ToastUtils.showShort("请选择发布类型")
                            return@setOnClickListener
                        }else{
                            // Any value other than the three labels maps to type 1.
                            mQzEntity!!.type = when(d.value){
                                "解决方案" -> 1
                                "供需交流" -> 2
                                "功能面料" -> 3
                                else -> 1
                            }
                        }
                    }
                    "标题" ->{
                        if(StringUtils.isEmpty(d.value)){
                            ToastUtils.showShort("请填写标题")
                            return@setOnClickListener
                        }else{
                            mQzEntity!!.title = d.value
                        }
                    }
                    "详细内容" ->{
                        if(StringUtils.isEmpty(d.value)){
                            ToastUtils.showShort("请填写详细内容")
                            return@setOnClickListener
                        }else{
                            mQzEntity!!.content = d.value
                        }
                    }
                    "recycle" -> {
                        // The last image entry is the blank add slot, so size 1 means no real
                        // image. For example, [blank] shows the toast, while [A, blank] continues.
                        if(d.imgList == null || d.imgList.size <= 1){
                            ToastUtils.showShort("请选择图片")
                            return@setOnClickListener
                        }else{
                            val files = ArrayList<ImageEntity>()
                            val imgStr = ArrayList<String>()
                            for(e in d.imgList){
                                // A path without "http:" is treated as a local file that still
                                // needs uploading.
                                if(!StringUtils.isEmpty(e.path) && !e.path.contains("http:")){
                                    files.add(e)
                                }
                                if(!StringUtils.isEmpty(e.path)){
                                    // Each non-empty entry adds its images value. For local files
                                    // this is rebuilt in onResponseFile once the upload finishes.
                                    imgStr.add(e.images)
                                }
                            }
                            mQzEntity!!.images = imgStr
                            // With no local files, the post is sent straight away. Otherwise
                            // sending waits for onResponseFile.
                            if(files.size > 0){
                                mPresenter.upload(files)
                            }else{
                                mPresenter.requestQz(mQzEntity!!)
                            }
                        }
                    }
                }

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Both request codes are handled as picker results. obtainMultipleResult reads the
            // chosen media out of data.
            188, 909 -> {

                val result = PictureSelector.obtainMultipleResult(data)
                if (mQZList == null) {
                    return
                }
                if (mQZList!!.size > 0) {
                    for (d: CommonEntity in mQZList!!) {
                        // 5: image list item
                        if (d.itemViewId == 5) {
                            // Merges the picked media into the image row's list, which the adapter
                            // is then refreshed with.
                            MyDataUtils.upLoadImg(d.imgList, result)
                            mQzAdapter!!.setNewData(mQZList)
                            mQzAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun createPresenter(): IPQzPresenter {
        return IPQzPresenter()
    }

    //圈子详情回调
    override fun onResponseQzDetail(isOk: Boolean, result: ApiResponse<QzDetailEntity>?) {
        // When the call fails or has no circle, the form is left as it was.
        if(isOk && result != null && result.data.circle != null){
            // An unknown type number leaves typeStr empty.
            var typeStr = ""
            when(result.data.circle.type){
                1 -> typeStr = "解决方案"
                2 -> typeStr = "供需交流"
                3 -> typeStr = "功能面料"
            }
            val files = ArrayList<ImageEntity>()
            // The blank entry goes in first. Each server image is then inserted just before it, so
            // the blank stays last and the images keep their order: A, B gives [A, B, blank].
            files.add(ImageEntity())
            if(result.data.circleImages != null && result.data.circleImages.size > 0){
                for(i in result.data.circleImages){
                    val file = ImageEntity()
                    // path gets the host prefix so it can be displayed. images keeps the bare
                    // name, which is what submit sends.
                    file.path = UserPreference.HOST_IMAGE + i.image
                    file.images = i.image
                    files.add(files.size - 1,file)
                }
            }
            mQZList = HomeDataUtils.getPublishQzList(typeStr,result.data.circle.title,result.data.circle.content,files)
            mQzAdapter!!.setNewData(mQZList)
            mQzAdapter!!.notifyDataSetChanged()
        }
    }

    //发布圈子回调
    override fun onResponsePQz(isOk: Boolean, result: ApiResponse<String>?) {
        // The message is shown whatever isOk is. Only success closes the screen.
        if(result != null){
            ToastUtils.showShort(result.msg)
        }else{
            ToastUtils.showShort("圈子发布失败，请重新选择")
        }
        if(isOk){
            finish()
        }
    }

    // Handled in the same way as a publish response.
    override fun onResponseUpdateQz(isOk: Boolean, result: ApiResponse<String>?) {
        if(result != null){
            ToastUtils.showShort(result.msg)
        }else{
            ToastUtils.showShort("圈子发布失败，请重新选择")
        }
        if(isOk){
            finish()
        }
    }

    //图片更新回调
    override fun onResponseFile(isOk: Boolean, isToFile: Boolean, file: FileEntity?) {

        // The form may not be built yet, so there is nothing to update.
        if(mQZList == null){
            return
        }
        if(mQZList!!.size > 0){
            for(d: CommonEntity in mQZList!!){
                if(d.itemViewId == 5){
                    val files = d.imgList
                    if(file != null){
                        for(e:ImageEntity in files){
                            // Matches the entry whose path equals the uploaded local file. It then
                            // points path at the server copy and stores the returned name in
                            // images.
                            if(!StringUtils.isEmpty(e.path) && e.path == file.file && !StringUtils.isEmpty(file.url)){
                                e.path = com.yr.spin.constant.UserPreference.HOST_IMAGE + file.url
                                e.images = file.url
                            }
                        }
                    }
                    // If isOk is false, nothing else happens and the post is not sent.
                    if(isOk){
                        val imagesStr = ArrayList<String>()
                        for(e:ImageEntity in files){
                            if(!StringUtils.isEmpty(e.path)){
                                imagesStr.add(e.images)
                            }
                        }
                        mQzEntity!!.images = imagesStr
                        // If isToFile is false, the user is asked to upload again and the post is
                        // not sent.
                        if(isToFile){
                            mPresenter.requestQz(mQzEntity!!)
                        }else{
                            ToastUtils.showShort("有图上传失败，请重新上传")
                        }
                    }
                }
            }
        }
    }
}
