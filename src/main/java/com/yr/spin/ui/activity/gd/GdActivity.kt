/*
 * Collects a follow-up service order (contact name and phone, an optional dye factory, fabric
 * location, completion date, processing requirements, a spreadsheet and a hand-drawn signature)
 * and submits it through the presenter. Submission runs as a chain. The signature image is
 * uploaded and its path stored in agencySignature, then the spreadsheet is uploaded and its path
 * stored in orderTemplateUrl, and only then is buyGdEntity sent. Each presenter callback
 * (onUploadImg, onUploadFile, onGDup) starts the next step. A non-empty path field skips its
 * upload on a retry, and drawing or picking a new file clears the matching field so that it is
 * uploaded again.
 */
package com.yr.spin.ui.activity.gd

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.leon.lfilepickerlibrary.LFilePicker
import com.vilyever.drawingview.DrawingView
import com.vilyever.drawingview.brush.drawing.PenBrush
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.home.SelectFirmOnlyActivity
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.ImgGdUtils
import com.yr.spin.ui.dialog.IosImgDialog
import com.yr.spin.ui.mvp.contract.IGdContract
import com.yr.spin.ui.mvp.model.BuyFollowServiceVoEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ProEnEntity
import com.yr.spin.ui.mvp.presenter.IGdPresenter
import com.yr.spin.utils.USpUtils
import com.yr.spin.utils.update.AppUpdateUtils
import kotlinx.android.synthetic.main.activity_gd.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class GdActivity : BaseMvpJkxClientActivity<IGdContract.View, IGdPresenter>(), IGdContract.View {
    /**
     * Set to 0 in initData and replaced only by a factory returned under request code 1; it is
     * sent as yrcFactoryId, so it stays 0 when no factory is picked.
     */
    private var factoryId: Int? = null
    /**
     * Assigned near the end of initListener, after the drawing delegates are registered but before
     * onCreate returns, so it is set before any touch or activity result can dereference it with
     * !!.
     */
    private var buyGdEntity: BuyFollowServiceVoEntity? = null
    /**
     * Local path of the chosen spreadsheet, set under request code 2 or 3; submitting is blocked
     * while it is empty.
     */
    private var mXlsFileName: String? = null
    private var penBrush: PenBrush? = null
    /**
     * Becomes true when the pad reports a stroke or an undo/redo change, and goes back to false
     * only through the clear button; submitting requires it to be true.
     */
    private var isHb = false
    /**
     * True by default and after mQySettle is tapped, false after mGrSettle; it decides whether a
     * factory name is required and whether isYrcFactoryId is sent as 1 or 2.
     */
    private var isSelectFactory = true
    /**
     * Read from the stored user info and used only to fill the factory type label.
     */
    private var factoryType: String? = null
    /**
     * The layout must be set before the init methods touch the synthetic view references, and
     * initListener is where buyGdEntity is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gd)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        topbar.setTitle("选择跟单服务")
        topbar.addLeftBackImageButton().setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    /**
     * Requests storage permissions up front; both callbacks are empty, so the outcome changes
     * nothing here, and the file actions request permission again themselves.
     */
    private fun initData() {
        factoryId = 0
        val userInfo = USpUtils.getInstance().userInfo
        if (userInfo != null) {
            mGfFName.text = userInfo.factoryName
            factoryType = userInfo.factoryType
            mGfFNameType.text = HomeDataUtils.getFactoryName(factoryType)
        }
        PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                    }

                    override fun onDenied(permissionsDeniedForever: List<String>,
                                          permissionsDenied: List<String>) {
                    }
                })
                .request()
    }

    private fun initListener() {
        // The two settle tiles behave as a radio pair: each one highlights itself, resets the
        // other to the plain style, and shows or hides the factory row.
        mQySettle.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                mQySettle.setBackgroundResource(R.drawable.bg_round4_sub)
                mQyTitle.setTextColor(resources.getColor(R.color.white))
                mQyTips.setTextColor(resources.getColor(R.color.white))
                mGrSettle.setBackgroundResource(R.drawable.c_bg_4_white)
                mGrTitle.setTextColor(resources.getColor(R.color.font_333333))
                mGrTips.setTextColor(resources.getColor(R.color.font_666666))
                mGgFRel.visibility = android.view.View.VISIBLE
                isSelectFactory = true
            }
        })

        mGrSettle.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                mGrSettle.setBackgroundResource(R.drawable.bg_round4_sub)
                mGrTitle.setTextColor(resources.getColor(R.color.white))
                mGrTips.setTextColor(resources.getColor(R.color.white))
                mQySettle.setBackgroundResource(R.drawable.c_bg_4_white)
                mQyTitle.setTextColor(resources.getColor(R.color.font_333333))
                mQyTips.setTextColor(resources.getColor(R.color.font_666666))
                mGgFRel.visibility = android.view.View.GONE
                isSelectFactory = false
            }
        })
        // Both delegates mark the signature as drawn and empty agencySignature, so any change to
        // the pad forces the new image to be uploaded on the next submit.
        mDrawingView.setUndoRedoStateDelegate(object : DrawingView.UndoRedoStateDelegate {
            override fun onUndoRedoStateChange(view: DrawingView?, isCanUndo: Boolean, isCanRedo: Boolean) {
                isHb = true
                buyGdEntity!!.agencySignature = ""
            }
        })
        mDrawingView.setInterceptTouchDelegate(object : DrawingView.InterceptTouchDelegate {
            override fun requireInterceptTouchEvent(drawingView: DrawingView?, isRequireIntercept: Boolean) {
                isHb = true
                buyGdEntity!!.agencySignature = ""
            }
        })
        // No named background is ever supplied to the pad.
        mDrawingView.setBackgroundDatasource(object : DrawingView.BackgroundDatasource {
            override fun gainBackground(drawingView: DrawingView?, name: String?): Drawable? {
                return null
            }
        })
        penBrush = PenBrush.defaultBrush()
        mDrawingView.setBrush(penBrush)
        // Opens the factory picker with a fixed factoryType extra; the choice comes back in
        // onActivityResult under request code 1.
        mGfFactoryId.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                var i = Intent(this@GdActivity, SelectFirmOnlyActivity::class.java)
                i.putExtra("factoryType", "YRJGC")
                startActivityForResult(i, 1)
            }

        })

        mGfTime.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                var pvTime = TimePickerBuilder(this@GdActivity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View) {
                        // The picked day is formatted as yyyy-MM-dd; on submit " 23:59:59" is
                        // appended, so the completion time is the end of that day.
                        var simpleDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                        mGfTime.text = simpleDate
                    }
                }).build()
                pvTime.show()
            }
        })
        telx.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                var userInfo = USpUtils.getInstance().userInfo
                if (userInfo != null) {
                    // ACTION_DIAL only opens the dialer with the service number filled in and
                    // places no call; nothing happens if no user info is stored.
                    var intent = Intent(Intent.ACTION_DIAL)
                    var data = Uri.parse("tel:" + userInfo.serviceMobile)
                    intent.setData(data);
                    startActivity(intent);

                }
            }
        })
        myGdCFile.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE")
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                // The chosen path comes back in onActivityResult under request
                                // code 3 as the first entry of the "paths" string list.
                                LFilePicker()
                                        .withActivity(getBaseActivity())
                                        .withFileFilter(arrayOf(".xls", ".xlsx"))
                                        .withMutilyMode(false)//单选、多选模式
                                        .withRequestCode(3)//requestCode
                                        .withStartPath("/storage/emulated/0/YrApp/download")//指定初始显示路径
                                        .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                                        .withFileSize((500 * 1024).toLong())//指定文件大小为500K
                                        .start()
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>,
                                                  permissionsDenied: List<String>) {
                            }
                        })
                        .request()

            }
        })

        mTvXtClear.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                // Resetting isHb makes submit demand a new signature.
                mDrawingView.clear()
                isHb = false
            }
        })

        mGdDownloadXls.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                PermissionUtils.permission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {

                                // Downloads the blank order template from the image host; the
                                // filled-in file must then be picked separately through myGdCFile.
                                AppUpdateUtils.newInstance()
                                        .downLoadFile(getBaseActivity(), true,
                                                UserPreference.HOST_IMAGE + "/follow_template.xlsx")

                            }

                            override fun onDenied(permissionsDeniedForever: List<String>,
                                                  permissionsDenied: List<String>) {
                            }
                        })
                        .request()

            }
        })

        // Created once per screen, so the uploaded signature and template paths survive a failed
        // attempt and are reused on retry.
        buyGdEntity = BuyFollowServiceVoEntity()
        mAGDSubmit.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                // Fields are checked in screen order; the first failing check shows its toast and
                // returns without sending anything.
                var fUsername = mGfFUserName.text.toString()
                var fUsertel = mGfFUserTel.text.toString()
                var fName = mGfFactoryId.text.toString()
                var fAddress = mGfFAddress.text.toString()
                var fTime = mGfTime.text.toString()
                var fJg = mGdJgEt.text.toString()
                if (StringUtils.isEmpty(fUsername)) {
                    ToastUtils.showShort("请输入联系人姓名")
                    return
                }
                if (StringUtils.isEmpty(fUsertel)) {
                    ToastUtils.showShort("请输入联系人电话")
                    return
                }
                // An 11-digit value fits in a Long for the toLong() call below.
                if (fUsertel!!.length != 11 || fUsertel.toLongOrNull() == null) {
                    ToastUtils.showShort("联系人电话长度不对")
                    return
                }
                // A factory name is only required while the mQySettle option is active.
                if (isSelectFactory && StringUtils.isEmpty(fName)) {
                    ToastUtils.showShort("请选择印染厂")
                    return
                }
                if (StringUtils.isEmpty(fAddress)) {
                    ToastUtils.showShort("请输入面料位置")
                    return
                }
                if (StringUtils.isEmpty(fTime)) {
                    ToastUtils.showShort("请选择完成时间")
                    return
                }
                if (StringUtils.isEmpty(fJg)) {
                    ToastUtils.showShort("请输入加工要求")
                    return
                }
                if (StringUtils.isEmpty(mXlsFileName)) {
                    ToastUtils.showShort("请上传订单需求")
                    return
                }
                if (!isHb) {
                    ToastUtils.showShort("请代理人签字")
                    return
                }
                // The day text from the picker gets a fixed end-of-day time.
                buyGdEntity!!.accomplishTime = (fTime) + " 23:59:59"
                buyGdEntity!!.fabricPosition = fAddress
                buyGdEntity!!.factoryContactMobile = fUsertel.toLong()
                buyGdEntity!!.factoryContactName = fUsername
                if (isSelectFactory) {
                    buyGdEntity!!.isYrcFactoryId = 1
                } else {
                    buyGdEntity!!.isYrcFactoryId = 2
                }
                buyGdEntity!!.processRequire = fJg
                // This is 0 when no factory was chosen, for example in the mGrSettle mode.
                buyGdEntity!!.yrcFactoryId = factoryId!!
                // The pad is rendered to an image on every submit, even when an earlier signature
                // upload is going to be reused.
                var view = ImgGdUtils.saveImage(this@GdActivity, mDrawingView);
                LogUtils.e("view", view)
                // The chain starts at the first step that is still missing. With both paths empty,
                // the signature is uploaded first. If only the final request failed earlier, both
                // paths are set and the tap goes straight to requestUpGd.
                if (StringUtils.isEmpty(buyGdEntity!!.agencySignature)) {
                    mPresenter.requsetImg(view)
                } else {
                    if (StringUtils.isEmpty(buyGdEntity!!.orderTemplateUrl)) {
                        mPresenter.requsetFile(mXlsFileName)
                    } else {
                        mPresenter.requestUpGd(buyGdEntity!!)
                    }

                }

            }

        })
    }

    /**
     * Supplies the presenter that the base activity exposes as mPresenter.
     */
    override fun createPresenter() = IGdPresenter()

    /**
     * On success, a dialog is shown whose button closes the screen. On failure, the server message
     * or a generic toast is shown, and the entity keeps its uploaded paths, so tapping submit
     * again only resends the order.
     */
    override fun onGDup(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            IosImgDialog(this)
                    .setImgButton(R.mipmap.icon_upload_success, "提交成功", "将在2-5个工作日内审核并报价,请耐心等待", "确定", object :
                            android.view.View.OnClickListener {
                        override fun onClick(v: View) {
                            finish()
                        }
                    })
                    .show()
        } else {
            if (data != null) {
                ToastUtils.showShort(data!!.msg)
            } else {
                ToastUtils.showShort("上传失败，请重新上传")
            }
        }
    }

    /**
     * Success needs a non-empty filePath; the path is stored as the signature, and the chain then
     * continues exactly as submit would: upload the file if no template path is held, otherwise
     * send the order.
     */
    override fun onUploadImg(isSuccess: Boolean, data: ApiResponse<FileUpEntity>?) {
        if (isSuccess && data != null && data.data != null &&
                !StringUtils.isEmpty(data.data.filePath)) {
            buyGdEntity!!.agencySignature = data.data.filePath
            if (StringUtils.isEmpty(buyGdEntity!!.orderTemplateUrl)) {
                mPresenter.requsetFile(mXlsFileName)
            } else {
                mPresenter.requestUpGd(buyGdEntity!!)
            }
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("签名上传失败，请重新上传")
            }

        }
    }

    /**
     * Stores the uploaded spreadsheet path and immediately sends the completed entity; on failure
     * orderTemplateUrl stays empty, so a retry uploads the file again.
     */
    override fun onUploadFile(isSuccess: Boolean, data: ApiResponse<FileUpEntity>?) {
        if (isSuccess && data != null && data.data != null &&
                !StringUtils.isEmpty(data.data.filePath)) {
            buyGdEntity!!.orderTemplateUrl = data.data.filePath
            mPresenter.requestUpGd(buyGdEntity!!)
        } else {
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("文件上传失败，请重新上传")
            }

        }
    }

    /**
     * Only RESULT_OK results are handled: code 1 carries a chosen factory, code 2 a content URI,
     * and code 3 the file picker's paths list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                1 -> {
                    data?.let {
                        // The factory arrives as a parcelable under "factoryData"; if it is
                        // missing, the earlier name and factoryId stay in place.
                        var factory = it.getParcelableExtra<ProEnEntity.RowsBean>("factoryData")
                        factory?.let {
                            mGfFactoryId.text = it.factoryName
                            factoryId = it.factoryId
                        }
                    }
                }
                // Resolves the returned URI to a file path: with no cursor the URI's own path is
                // used, otherwise the DATA column of the first row is read; if the cursor has no
                // rows, path stays null and only the template URL below is cleared.
                2 -> {
                    if (data != null) {
                        var path: String? = null
                        val uri = data.data
                        val cursor = contentResolver.query(uri!!, null, null, null, null)
                        if (cursor == null) {
                            path = uri.path
                        } else if (cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                            path = cursor.getString(index)
                            cursor.close()
                        }
                        if (!StringUtils.isEmpty(path)) {
                            try {
                                // File.name already drops the directories, so for
                                // "/a/b/order.xlsx" the label becomes "order.xlsx".
                                val fileName = File(path!!).name;
                                var list = fileName.split("/")
                                if (!list.isEmpty()) {
                                    mFileName.text = list[list.size - 1]
                                } else {
                                    mFileName.text = fileName
                                }
                                mXlsFileName = path
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // If reading the name throws, the stored path is emptied, so
                                // submit asks for the file again.
                                mXlsFileName = ""
                            }

                        }
                        // Cleared so that the next submit uploads the newly picked file instead of
                        // reusing an older upload.
                        buyGdEntity!!.orderTemplateUrl = ""
                        LogUtils.e("path=", path)
                    }
                }
                3 -> {
                    //显示所选文件
                    if (data != null) {
                        // Only the first path is used; for
                        // "/storage/emulated/0/YrApp/download/order.xls" the label shows
                        // "order.xls" and the full path is kept for upload.
                        var list: List<String> = data.getStringArrayListExtra("paths")!!
                        if (!list.isEmpty()) {
                            var splist = list[0].split("/")
                            if (!splist.isEmpty()) {
                                mFileName.text = splist[splist.size - 1]
                            } else {
                                mFileName.text = list[0]
                            }
                            mXlsFileName = list[0]
                            // Cleared for the same reason as under request code 2: the new file
                            // must be uploaded before the order is sent.
                            buyGdEntity!!.orderTemplateUrl = ""
                        }
                    }
                }
            }
        }
    }
}
