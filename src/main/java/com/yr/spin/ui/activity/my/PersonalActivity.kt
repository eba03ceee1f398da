/*
 * Shows the signed-in user's profile rows and lets the user replace the avatar or the factory
 * logo, open the other profile editing screens, or log out. The rows are rebuilt from MyDataUtils
 * on create, on every resume and after each image update, using the second list whenever
 * HomeDataUtils.isNeedHide() is true. A tapped image row sets isCSDT and opens a source sheet,
 * then the camera or the gallery. The picked file goes to the presenter's upload, which calls back
 * onResponseFile. That callback keeps the returned URL in headImgs and sends either a factory
 * update or an avatar-only update, whose callback saves the URL into the cached user info.
 */
package com.yr.spin.ui.activity.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.hyphenate.chat.EMClient
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.base.GlideEngine
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.login.LoginActivity
import com.yr.spin.ui.adapter.MyItemAdapter
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.data.MyDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.dialog.IosSheetDialog
import com.yr.spin.ui.mvp.contract.IPersonalContract
import com.yr.spin.ui.mvp.model.CommonEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.presenter.IPersonalPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_personal.*

class PersonalActivity : BaseMvpJkxClientActivity<IPersonalContract.View, IPersonalPresenter>(), IPersonalContract.View {
    // Created in onCreate, so each later !! use depends on onCreate having run first.
    private var mItemAdapter: MyItemAdapter? = null
    // Replaced as a whole on each rebuild; the click listener indexes this field, so it must stay
    // the same list the adapter was last given.
    private var mItemList: ArrayList<CommonEntity>? = null
    // true when the picked image is the factory logo, false for the avatar
    private var isCSDT = false
    // URL from the last successful upload, kept until an update response writes it into the cached
    // user info.
    private var headImgs: String? = null

    override fun createPresenter(): IPersonalPresenter {
        return IPersonalPresenter()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every return to this screen so the rows reflect whatever MyDataUtils reads at
        // this moment.
        mItemList = if (HomeDataUtils.isNeedHide()) {
            MyDataUtils.getMyPersonalList2()
        } else {
            MyDataUtils.getMyPersonalList()
        }
        mItemAdapter!!.setNewData(mItemList)
        mItemAdapter!!.notifyDataSetChanged()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal)
        topbar.addLeftBackImageButton()
            .setOnClickListener { finish() }
        topbar.setTitle("个人信息")
        mPersonalRecycle.layoutManager = LinearLayoutManager(this)
        mItemList = if (HomeDataUtils.isNeedHide()) {
            MyDataUtils.getMyPersonalList2()
        } else {
            MyDataUtils.getMyPersonalList()
        }
        mItemAdapter = MyItemAdapter(mItemList)
        mPersonalRecycle.adapter = mItemAdapter
        // Reads mItemList at tap time, so position indexes the latest list handed to setNewData.
        mItemAdapter!!.setOnItemClickListener { _, _, position ->
            val entity = mItemList!![position]
            openItem(entity)
        }
        mLoginOut.setOnClickListener{
            IosPopupPhoneDialog(this)
                .setTitle("提示")
                .setMessage("是否退出登录?")
                .setNegativeButton("取消") { }
                .setPositiveButton("确定") {
                    // Clears both the preference file named after USpUtils and the default one,
                    // then resets the login flag and cached user before going to the login screen.
                    SPUtils.getInstance(USpUtils::class.java.simpleName).clear()
                    SPUtils.getInstance().clear()
                    EMClient.getInstance().logout(true)
                    USpUtils.getInstance().setLogin(false)
                    USpUtils.getInstance().userInfo = null
                    startActivity(Intent(this@PersonalActivity,LoginActivity::class.java))
                    ActivityUtils.finishAllActivities()
                }
                .show()
        }
    }

    private fun openItem(commonEntity: CommonEntity) {
        // Rows are matched by their literal title, so a label that differs from these strings does
        // nothing when tapped; the "厂商名称" row has no action.
        if (StringUtils.isEmpty(commonEntity.title)) {
            return
        }
        when (commonEntity.title) {
            "头像" -> {
                // The flag is set before the picker opens because onResponseFile reads it only
                // after the upload returns.
                isCSDT = false
                openImg()
            }
            "主营业务" -> {
                startActivity(Intent(this, MainBusinessActivity::class.java))
            }
            "厂商介绍" -> {
                startActivity(Intent(this, RecommendActivity::class.java))
            }
            "厂商名称" -> {
            }
            "厂商地址" -> {
                startActivity(Intent(this, FAddressActivity::class.java))
            }
            "厂商LOGO" -> {
                isCSDT = true
                openImg()
            }
            "生产环境" -> {
                startActivity(Intent(this, EnActivity::class.java))
            }
            "厂商客服电话" -> {
                startActivity(Intent(this, CTelKfActivity::class.java))
            }

        }
    }

    private fun openImg() {
        IosSheetDialog(this)
            .setDialogTitle("请选择上传方式")
            .setDialogCancelable(true)
            .setNegativeButton("取消") { }
            .setSheetList(MyDataUtils.getPicList(),
                OnItemClickListener{ adapter, view, position ->
                    val commonEntity = adapter.data[position] as CommonEntity
                    // Matches the names supplied by MyDataUtils.getPicList(); any other entry is
                    // ignored.
                    when (commonEntity.name) {
                        "拍照" -> {
                            openCamera()
                        }
                        "从相册中选择" -> {
                            openPic()
                        }
                    }
                })
            .show()
    }

    // Camera and gallery share request code 188 and both compress, so onActivityResult handles
    // them the same way and reads compressPath.
    private fun openCamera() {
        PictureSelector.create(this)
            .openCamera(PictureMimeType.ofImage())
            .compress(true)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    private fun openPic() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .compress(true)
            .isSingleDirectReturn(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            val select = PictureSelector.obtainMultipleResult(data)
            // Only the first item is used; the gallery is opened in single selection mode.
            val media = select[0]
            val mediaPath = media.compressPath
            val mImageList = ArrayList<ImageEntity>()
            val entity = ImageEntity()
            entity.path = mediaPath
            mImageList.add(entity)
            // The result comes back through onResponseFile.
            mPresenter.upload(mImageList)
        }
    }

    // Handles the reply to the factory update; on success it stores headImgs as headImage in the
    // cached user, rebuilds the rows and shows the server message.
    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null && isSuccess) {
            var userInfo = USpUtils.getInstance().userInfo
            userInfo.headImage = headImgs
            USpUtils.getInstance().userInfo = userInfo
            mItemList = if (HomeDataUtils.isNeedHide()) {
                MyDataUtils.getMyPersonalList2()
            } else {
                MyDataUtils.getMyPersonalList()
            }
            mItemAdapter!!.setNewData(mItemList)
            mItemAdapter!!.notifyDataSetChanged()
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("更新失败，请重新选择图片")
        }
    }

    // The presenter may call this, but this screen takes no action on it.
    override fun onResponseFactory(isSuccess: Boolean, data: ApiResponse<String>?) {

    }

    // Null data and a failed upload show the same toast; isFail is not read. For example, with
    // isCSDT true the whole user object carrying the new URL is sent, and otherwise only the URL
    // is sent.
    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        if (data != null) {
            if (isSuccess) {
                headImgs = data.url
                var userInfo = USpUtils.getInstance().userInfo
                // The change is not saved here; it is saved only when the matching update response
                // reports success.
                userInfo.headImage = headImgs
                if (isCSDT) {
                    mPresenter.requestUpdateFactory(userInfo)
                } else {
                    mPresenter.requesOnlyImg(headImgs)
                }
            } else {
                ToastUtils.showShort("图片上传失败，请重新选择")
            }
        } else {
            ToastUtils.showShort("图片上传失败，请重新选择")
        }
    }

    // Handles the reply to the avatar-only update, with the same save, rebuild and toast steps as
    // the factory reply.
    override fun onResponseHeadImg(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (data != null && isSuccess) {
            var userInfo = USpUtils.getInstance().userInfo
            userInfo.headImage = headImgs
            USpUtils.getInstance().userInfo = userInfo
            mItemList = if (HomeDataUtils.isNeedHide()) {
                MyDataUtils.getMyPersonalList2()
            } else {
                MyDataUtils.getMyPersonalList()
            }
            mItemAdapter!!.setNewData(mItemList)
            mItemAdapter!!.notifyDataSetChanged()
            ToastUtils.showShort(data.msg)
        } else {
            ToastUtils.showShort("更新失败，请重新选择图片")
        }
    }
}
