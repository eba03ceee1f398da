/*
 * Lets the user view, add, delete and submit a grid of production-environment images. The list
 * starts with one empty entry that serves as the add tile. The presenter is asked for saved
 * images, which are inserted in front of that tile. Images picked from the gallery are merged in
 * by MyDataUtils.upLoadImg. On submit, local images are uploaded first, and onResponseFile swaps
 * each one's path for its server URL before sending the full name list. If every image is already
 * on the server, the names are sent directly. A successful save closes the screen.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.base.GlideEngine
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.adapter.ImageEnAdapter
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.mvp.contract.ICImgContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.presenter.ICImgPresenter

/**
 * 描述 ：我的生产环境
 */
class EnActivity : BaseMvpJkxClientActivity<ICImgContract.View?, ICImgPresenter?>(),
    ICImgContract.View {
    /**
     * Maximum number of real images. The list holds at most this many entries plus the one add
     * tile.
     */
    private var upImgNum = 9
    private var mImgAdapter: ImageEnAdapter? = null
    private var mImgList: ArrayList<ImageEntity>? = null
    override fun createPresenter(): ICImgPresenter {
        return ICImgPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_en)
        val mTopBar = findViewById<QMUITopBarLayout>(R.id.topbar)
        mTopBar.addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        mTopBar.setTitle("生产环境")
        initData()
        initListener()
    }

    private fun initData() {
        mImgList = ArrayList()
        // This entry has a null path, so it acts as the add tile. Item clicks open the gallery
        // only for an entry whose path is null.
        mImgList!!.add(ImageEntity())
        val enRecycleview = findViewById<RecyclerView>(R.id.enRecycleview)
        enRecycleview.layoutManager = GridLayoutManager(this, 2)
        mImgAdapter = ImageEnAdapter(R.layout.adapter_img, mImgList!!)
        mImgAdapter!!.setDel(true)
        findViewById<RecyclerView>(R.id.enRecycleview).adapter = mImgAdapter
        // Saved images arrive in onResponseFactoryImg.
        mPresenter.requestFactoryImg()
    }

    private fun initListener() {
        mImgAdapter!!.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = mImgList!![position]
                if (item.path == null) {
                    // Free slots are the limit plus one for the add tile, minus the list size.
                    // With 3 images and the tile, the size is 4, so 9 + 1 - 4 = 6 more may be
                    // picked. With 9 images the size is 10, giving 0, so the toast is shown
                    // instead.
                    val i = upImgNum + 1 - mImgList!!.size
                    if (i > 0) {
                        PictureSelector.create(this@EnActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .compress(true)
                            .maxSelectNum(i)
                            .isSingleDirectReturn(false)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    } else {
                        ToastUtils.showShort("最多选择九张图片")
                    }
                }
            }
        })
        // Registers the delete view so that its clicks reach the child click listener below.
        mImgAdapter!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter!!.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.id == R.id.mEDel) {
                    mImgList!!.removeAt(position)
                    mImgAdapter!!.notifyDataSetChanged()
                }
            }
        })
        findViewById<TextView>(R.id.mEnSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Requires more than one entry, because one entry is the add tile.
                if (mImgList != null && mImgList!!.size > 1) {
                    val upFile = ArrayList<ImageEntity>()
                    val upImg = ArrayList<String>()
                    for (imageEntity in mImgList!!) {
                        // A path without "http:" is treated as a local file that still has to be
                        // uploaded.
                        if (!StringUtils.isEmpty(imageEntity.path) && !imageEntity.path!!.contains("http:")) {
                            upFile.add(imageEntity)
                        }
                        // Collects the bare names of all entries that have a path, which skips the
                        // add tile.
                        if (!StringUtils.isEmpty(imageEntity.path)) {
                            upImg.add(imageEntity.images)
                        }
                    }
                    // If any local file exists, saving waits for onResponseFile. Otherwise the
                    // collected names are saved at once.
                    if (upFile.size > 0) {
                        mPresenter.upload(upFile)
                    } else {
                        mPresenter.requestUpFactoryImg(upImg)
                    }
                } else {
                    ToastUtils.showShort("请选择需要上传图片")
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 909 is handled the same way as the gallery request.
        if (requestCode == PictureConfig.CHOOSE_REQUEST || requestCode == 909) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            MyDataUtils.upLoadImg(mImgList, selectList)
            mImgAdapter!!.setNewData(mImgList)
            mImgAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        // The screen closes on success before the toast is shown. A server message is preferred
        // over the fixed fallback text.
        if (isSuccess) {
            finish()
        }
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("数据更新失败，请重新提交")
        }
    }

    override fun onResponseFactoryImg(isSuccess: Boolean, data: ApiResponse<List<ImageEntity>>?) {
        if (isSuccess && data != null && data.data != null && !data.data.isEmpty()) {
            val imageEntities = data.data
            for (imageEntity in imageEntities) {
                // The path gets the image host prefix for display, while images keeps the bare
                // name that is sent back on save.
                imageEntity.path = UserPreference.HOST_IMAGE + imageEntity.images
                imageEntity.images = imageEntity.images
            }
            // Inserted at index 0 so that the add tile stays last in the grid.
            mImgList!!.addAll(0, imageEntities)
            mImgAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Same reporting as onResponseUpdataFactory, but here the toast comes before closing.
     */
    override fun onResponseUoFactoryImg(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null) {
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("数据更新失败，请重新提交")
        }
        if (isSuccess) {
            finish()
        }
    }

    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        if (data != null) {
            for (imageEntity in mImgList!!) {
                // Matches the entry whose path still equals the uploaded local file. The match is
                // skipped when the server returned no URL.
                if (!StringUtils.isEmpty(imageEntity.path) && imageEntity.path == data.file && !StringUtils.isEmpty(
                        data.url
                    )
                ) {
                    // The host-prefixed path contains the server address instead of the local
                    // file, and images holds the bare URL for the save request.
                    imageEntity.path = UserPreference.HOST_IMAGE + data.url
                    imageEntity.images = data.url
                }
            }
        }
        if (isSuccess) {
            // Rebuilds the name list after the rewrite, so uploaded files are sent by their server
            // URLs.
            val upImg = ArrayList<String>()
            for (imageEntity in mImgList!!) {
                if (!StringUtils.isEmpty(imageEntity.path)) {
                    upImg.add(imageEntity.images)
                }
            }
            // The save request is sent only when isFail is true. Otherwise a toast asks the user
            // to upload again.
            if (isFail) {
                mPresenter.requestUpFactoryImg(upImg)
            } else {
                ToastUtils.showShort("有图上传失败，请重新上传")
            }
        }
    }

    /**
     * Auth responses are ignored on this screen.
     */
    override fun onResponseAuth(isSuccess: Boolean, data: ApiResponse<String>?) {}
}
