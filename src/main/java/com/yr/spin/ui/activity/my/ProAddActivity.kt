/*
 * Shows a form for adding a product, or for editing one when the "isadd" extra is false, with a
 * single cover image and two image grids of banner and description pictures. In edit mode the
 * presenter loads the product, and onProInfo fills the fields, the cover and both grids. Each pick
 * from the gallery comes back through onActivityResult, which routes it by the code in mSelectImg
 * and also passes it to MyDataUtils.addUpLoadImg to build upImagList. On submit the checked fields
 * go into proEntity; if any picked images still have local paths they are uploaded first, and
 * onResponseFile swaps in server URLs before the add or edit request is sent.
 */
package com.yr.spin.ui.activity.my

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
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
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IProEtContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.ProUpEntity
import com.yr.spin.ui.mvp.model.ProductEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.IProEtPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_pro_add.*

/**
 * 添加产品
 */
class ProAddActivity : BaseMvpJkxClientActivity<IProEtContract.View, IProEtPresenter>(), IProEtContract.View {
    // Caps on grid images. The check in the item click adds one to allow for the empty placeholder
    // entry each grid list keeps.
    private var upImgNum1: Int = 6
    private var upImgNum2: Int = 9
    // Grid backing lists, each seeded in initData with one ImageEntity whose path is null; tapping
    // an entry with a null path opens the picker.
    private var mImgList1: ArrayList<ImageEntity>? = null
    private var mImgList2: ArrayList<ImageEntity>? = null
    private var mImgAdapter1: ImageEnAdapter? = null
    private var mImgAdapter2: ImageEnAdapter? = null
    private var fId = 0
    private var isAdd = false
    private var proEntity: ProUpEntity? = null
    private var proTopList: ArrayList<String>? = null
    private var proBtmList: ArrayList<String>? = null
    // Cover path: the compressed local path after a pick, or the relative server path after
    // onProInfo; onResponseFile compares it with the uploaded file to set productCoverImage.
    private var mFPath: String? = null
    // Media picked in this session, built up through MyDataUtils.addUpLoadImg; on submit, entries
    // without "http:" in their path are the ones uploaded.
    private var upImagList: ArrayList<ImageEntity>? = null
    // Tells onActivityResult where a pick belongs: 1 is the cover, 10 is the first grid, 100 is
    // the second grid.
    private var mSelectImg = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_add)
        // With no extras, fId stays 0 and isAdd is false, so the screen runs in edit mode and asks
        // for product 0.
        if (intent != null) {
            fId = intent.getIntExtra("id", 0)
            isAdd = intent.getBooleanExtra("isadd", false)
            // Only edit mode loads existing data; onProInfo later writes into lists that initData
            // creates, so it relies on the response arriving after onCreate has finished.
            if (!isAdd) {
                mPresenter.requestProInfo(fId)
            }
        }
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        topbar.setTitle("添加产品")
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
    }

    private fun initData() {
        proTopList = ArrayList()
        proBtmList = ArrayList()
        upImagList = ArrayList()
        proEntity = ProUpEntity()
        mImgList1 = ArrayList()
        mImgList1!!.add(ImageEntity())
        // Both grids use two columns and the delete-enabled layout, so each cell shows the mEDel
        // child view handled in initListener.
        mProImgRecycle.layoutManager = GridLayoutManager(this, 2)
        mImgAdapter1 = ImageEnAdapter(R.layout.adapter_img_max, mImgList1)
        mImgAdapter1!!.isDel = true
        mProImgRecycle.adapter = mImgAdapter1

        mImgList2 = ArrayList()
        mImgList2!!.add(ImageEntity())
        mProImgRecycle2.layoutManager = GridLayoutManager(this, 2)
        mImgAdapter2 = ImageEnAdapter(R.layout.adapter_img_max, mImgList2)
        mImgAdapter2!!.isDel = true
        mProImgRecycle2.adapter = mImgAdapter2
    }

    private fun initListener() {
        mProSubmit.setOnClickListener(View.OnClickListener {
            val name: String = mProEtName.getText().toString()
            val tips: String = mProEttips.getText().toString()
            val minStr: String = mProEtMin.getText().toString()
            val maxStr: String = mProEtMax.getText().toString()
            val des: String = mProEtDes.getText().toString()
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入产品名称")
                return@OnClickListener
            }
            if (StringUtils.isEmpty(tips)) {
                ToastUtils.showShort("请输入产品简介")
                return@OnClickListener
            }
            if (StringUtils.isEmpty(minStr) || minStr.toDoubleOrNull() == null) {
                ToastUtils.showShort("请输入最低价格")
                return@OnClickListener
            }
            if (StringUtils.isEmpty(maxStr) || maxStr.toDoubleOrNull() == null) {
                ToastUtils.showShort("请输入最高价格")
                return@OnClickListener
            }
            if (StringUtils.isEmpty(des)) {
                ToastUtils.showShort("请输入详细介绍信息")
                return@OnClickListener
            }
            // The factory id comes from the stored user if there is one; in edit mode onProInfo
            // has already set it from the loaded product.
            val user: UserInfoEntity? = USpUtils.getInstance().getUserInfo()
            if (user != null) {
                proEntity!!.factoryId = user.id
            }
            proEntity!!.productName = name
            proEntity!!.productIntroduction = tips
            proEntity!!.productMinPrice = minStr.toDouble()
            proEntity!!.productMaxPrice = maxStr.toDouble()
            proEntity!!.productDetailDescription = des
            // A size of 1 means only the placeholder is left, so no banner image has been chosen.
            // This check runs after the fields are copied into proEntity, so a blocked submit
            // still leaves them there.
            if (mImgList1 == null || mImgList1!!.size == 1) {
                ToastUtils.showShort("请选择产品图")
                return@OnClickListener
            }
            val upImgList: ArrayList<ImageEntity> = ArrayList()
            val imgStr: ArrayList<String> = ArrayList()

            // Splits picked media into entries that still need uploading, where the path has no
            // "http:", and collects the images values of every entry that has a path.
            if (upImagList != null && upImagList!!.size > 0) {
                for (entity: ImageEntity in upImagList!!) {
                    // local files not yet uploaded have no http path
                    if (!StringUtils.isEmpty(entity.path) && !entity.path!!.contains("http:")) {
                        upImgList.add(entity)
                    }
                    if (!StringUtils.isEmpty(entity.path)) {
                        imgStr.add(entity.images)
                    }
                }
            }
            // Banner and description lists are rebuilt from the grids, so deleted entries drop
            // out. The null-path placeholder is skipped.
            proTopList = ArrayList()
            proBtmList = ArrayList()

            if (mImgList1 != null && mImgList1!!.size > 0) {
                for (entity: ImageEntity in mImgList1!!) {
                    if (!StringUtils.isEmpty(entity.path)) {
                        proTopList!!.add(entity.images)
                    }
                }
            }
            if (mImgList2 != null && mImgList2!!.size > 0) {
                for (entity: ImageEntity in mImgList2!!) {
                    if (!StringUtils.isEmpty(entity.path)) {
                        proBtmList!!.add(entity.images)
                    }
                }
            }
            proEntity!!.productBannerImages = proTopList
            proEntity!!.productDescriptionImages = proBtmList
            // With local files pending, submission waits: the presenter uploads them and
            // onResponseFile sends the add or edit request. Otherwise the request goes out now
            // with the current image names.
            if (upImgList.size > 0) {
                showLoading()
                mPresenter.upload(upImgList)
            } else {
                if (isAdd) {
                    mPresenter.requestAddPro(proEntity!!)
                } else {
                    mPresenter.requestEtPro(proEntity!!)
                }
            }
        })
        // Cover picker: single mode, one image at most, routed by code 1.
        mProRleTop.setOnClickListener {
            mSelectImg = 1
            openImg(1)
        }

        mImgAdapter1!!.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            mSelectImg = 10
            val entity: ImageEntity = mImgList1!!.get(position)
            if (entity.path == null) {
                // Free slots equal the cap plus the placeholder minus the current size. For
                // example, with 6 images plus the placeholder the size is 7, so 6 + 1 - 7 = 0 and
                // the toast is shown instead.
                val num: Int = upImgNum1 + 1 - mImgList1!!.size
                if (num > 0) {      //选择图
                    PictureSelector.create(this@ProAddActivity).openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
                            .compress(true)
                            .maxSelectNum(num)
                            .isSingleDirectReturn(false)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ToastUtils.showShort("最多选择六张图片")
                }
            }
        })
        mImgAdapter1!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter1!!.setOnItemChildClickListener(OnItemChildClickListener({ adapter, view, position ->
            //子项点击事件
            when (view.getId()) {
                R.id.mEDel -> {
                    // Removes the entry at the tapped position from the list the adapter shows,
                    // then redraws the whole grid.
                    mImgList1!!.removeAt(position)
                    mImgAdapter1!!.notifyDataSetChanged()
                }
            }
        }))

        mImgAdapter2!!.setOnItemClickListener { adapter, view, position ->
            mSelectImg = 100
            val entity: ImageEntity = mImgList2!!.get(position)
            if (entity.path == null) {
                // Same count for the description grid with a cap of 9. A fresh list of size 1
                // allows 9 picks.
                val num: Int = upImgNum2 + 1 - mImgList2!!.size
                if (num > 0) {      //选择图
                    PictureSelector.create(this@ProAddActivity).openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .selectionMode(PictureConfig.MULTIPLE) // 单选 or 多选
                            .compress(true)
                            .maxSelectNum(num)
                            .isSingleDirectReturn(false)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ToastUtils.showShort("最多选择九张图片")
                }
            }
        }
        mImgAdapter2!!.addChildClickViewIds(R.id.mEDel)
        mImgAdapter2!!.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            //子项点击事件
            when (view.id) {
                R.id.mEDel -> {
                    mImgList2!!.removeAt(position)
                    mImgAdapter2!!.notifyDataSetChanged()
                }
            }
        })
    }

    // Uses single-selection mode with the given maximum, and only the cover calls it. Results come
    // back on CHOOSE_REQUEST like the grid pickers, so mSelectImg is the only thing that tells
    // them apart.
    private fun openImg(maxSelect: Int) {
        PictureSelector.create(this@ProAddActivity).openGallery(PictureMimeType.ofImage()) //全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .selectionMode(PictureConfig.SINGLE) // 单选 or 多选
                .compress(true)
                .maxSelectNum(maxSelect)
                .isSingleDirectReturn(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored and leave upImagList and the grids unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST, PictureConfig.REQUEST_CAMERA -> {
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    // Only the first pick's compressed path is used for the cover. Reading index 0
                    // assumes the picker returned at least one item.
                    val compressPath: String? = selectList[0].getCompressPath()
                    // Each pick is recorded for upload whatever its target, including cover picks.
                    upImagList = MyDataUtils.addUpLoadImg(upImagList, selectList)
                    when (mSelectImg) {
                        1 -> {
                            mFPath = compressPath
                            Glide.with(this)
                                    .load(compressPath)
                                    .into(mProAddImg1)
                        }
                        10 -> {
                            // MyDataUtils.upLoadImg puts the picks into the grid list, which is
                            // then set again on the adapter and redrawn.
                            MyDataUtils.upLoadImg(mImgList1, selectList)
                            mImgAdapter1!!.setNewData(mImgList1)
                            mImgAdapter1!!.notifyDataSetChanged()
                        }
                        100 -> {
                            MyDataUtils.upLoadImg(mImgList2, selectList)
                            mImgAdapter2!!.setNewData(mImgList2)
                            mImgAdapter2!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }

    override fun createPresenter(): IProEtPresenter {
        return IProEtPresenter()
    }

    // Success shows a dialog whose button closes the screen. On failure the server message is
    // shown, or a fallback if no response body arrived.
    override fun onAddpro(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage("提交产品成功")
                    .setPositiveButton("确定") { finish() }
                    .show()
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("提交失败，请重新提交")
            }
        }
    }

    override fun onProEt(isSuccess: Boolean, data: ApiResponse<String>?) {
        // Hides the loading view that submit shows before uploading.
        hideLoading()
        if (isSuccess) {
            IosPopupPhoneDialog(this)
                    .setTitle("提示")
                    .setMessage("修改产品成功")
                    .setPositiveButton("确定") { finish() }
                    .show()
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("提交失败，请重新提交")
            }
        }
    }

    override fun onProInfo(isSuccess: Boolean, data: ApiResponse<ProductEntity>?) {
        if (isSuccess && data != null) {
            // Server images are added after the placeholder. Each grid entry's path is HOST_IMAGE
            // plus the relative URL for display, and images holds the relative URL that is sent
            // back.
            if (data.data.productBannerImages != null && data.data.productBannerImages.size > 0) {
                for (bean in data.data.productBannerImages) {
                    val ent = ImageEntity()
                    ent.path = UserPreference.HOST_IMAGE + bean.imageUrl
                    ent.images = bean.imageUrl
                    mImgList1!!.add(ent)
                    proTopList!!.add(bean.imageUrl)
                }
            }
            if (data.data.productInfoImages != null && data.data.productInfoImages.size > 0) {
                for (bean in data.data.productInfoImages) {
                    val ent = ImageEntity()
                    ent.path = UserPreference.HOST_IMAGE + bean.imageUrl
                    ent.images = bean.imageUrl
                    mImgList2!!.add(ent)
                    proBtmList!!.add(bean.imageUrl)
                }
            }
            if (data.data != null && data.data.product != null) {
                // mFPath keeps the relative cover path. An upload only replaces productCoverImage
                // when a new pick has set mFPath to a local path that matches the uploaded file.
                mFPath = data.data.product.productCoverImage
                Glide.with(this)
                        .load(UserPreference.HOST_IMAGE + data.data.product.productCoverImage)
                        .into(mProAddImg1)
                proEntity!!.productCoverImage = data.data.product.productCoverImage
            }
            // Adapters are refreshed only after both lists are filled, so each grid redraws once.
            mImgAdapter1!!.setNewData(mImgList1)
            mImgAdapter1!!.notifyDataSetChanged()
            mImgAdapter2!!.setNewData(mImgList2)
            mImgAdapter2!!.notifyDataSetChanged()
            // Reads data.data.product without the null check used above, so a response without a
            // product fails here.
            mProEtName.setText(data.data.product.productName)
            mProEttips.setText(data.data.product.productIntroduction)
            mProEtMin.setText("" + data.data.product.productMinPrice)
            mProEtMax.setText("" + data.data.product.productMaxPrice)
            mProEtDes.setText(data.data.product.productDetailDescription)
            // The id marks proEntity for requestEtPro. The image lists are set now so that a
            // submit with no new uploads sends the loaded images.
            proEntity!!.id = data.data.product.id
            proEntity!!.productBannerImages = proTopList
            proEntity!!.factoryId = data.data.product.factoryId
            proEntity!!.productBannerImages = proTopList
            proEntity!!.productDescriptionImages = proBtmList
        }
    }

    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        // Matches the uploaded file by its local path. The cover and any grid entry with that path
        // now point at the returned server URL: path gets HOST_IMAGE plus url for display, and
        // images gets url for the request.
        if (data != null) {
            if (mFPath == data.file) {
                proEntity!!.productCoverImage = data.url
            }
            for (ent: ImageEntity in mImgList1!!) {
                // An empty url leaves the entry local, so it stays out of the server path until a
                // later upload fills it.
                if (!StringUtils.isEmpty(ent.path) && ent.path == data.file && !StringUtils.isEmpty(data.url)) {
                    ent.path = UserPreference.HOST_IMAGE + data.url
                    ent.images = data.url
                }
            }
            for (ent: ImageEntity in mImgList2!!) {
                if (!StringUtils.isEmpty(ent.path) && ent.path == data.file && !StringUtils.isEmpty(data.url)) {
                    ent.path = UserPreference.HOST_IMAGE + data.url
                    ent.images = data.url
                }
            }
        }
        // After a successful result both lists are rebuilt from the grids so the request carries
        // the updated server names.
        if (isSuccess) {
            proTopList = ArrayList()
            proBtmList = ArrayList()
            val imgStr: ArrayList<String> = ArrayList()
            for (ent: ImageEntity in mImgList1!!) {
                if (!StringUtils.isEmpty(ent.path)) {
                    proTopList!!.add(ent.images)
                }
            }
            for (ent: ImageEntity in mImgList2!!) {
                if (!StringUtils.isEmpty(ent.path)) {
                    imgStr.add(ent.images)
                    proBtmList!!.add(ent.images)
                }
            }
            proEntity!!.productBannerImages = proTopList
            proEntity!!.productDescriptionImages = proBtmList
            // The request is sent only when isFail is true; otherwise the user is told an image
            // failed and must submit again. In both cases the loading view is hidden.
            if (isFail) {
                if (isAdd) {
                    mPresenter.requestAddPro(proEntity!!)
                } else {
                    mPresenter.requestEtPro(proEntity!!)
                }
            } else {
                ToastUtils.showShort("有图上传失败，请重新上传")
            }
            hideLoading()
        }
    }
}
