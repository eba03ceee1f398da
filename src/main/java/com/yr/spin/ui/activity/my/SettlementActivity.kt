/*
 * Shows the settlement form in a company and a personal variant, prefilled from the stored user
 * info, and submits it through ISettlPresenter. Each of six image slots is picked from the
 * gallery, previewed at once and uploaded on its own. imgType carries the slot from the pick to
 * its result, and the matching mpath field receives the server url when onResponseFile gets the
 * reply. Submitting reads whichever form is visible, checks its fields and identity images, builds
 * an AuthEntity and calls requestAuth. A successful submit then calls requestUserinfo, and that
 * reply stores the new info and closes the screen.
 */
package com.yr.spin.ui.activity.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.base.GlideEngine
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.data.HomeDataUtils
import com.yr.spin.ui.mvp.contract.ISttlContract
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.ISettlPresenter
import com.yr.spin.utils.USpUtils
import kotlinx.android.synthetic.main.activity_settlement.*

/**
 * 入驻
 */
class SettlementActivity : BaseMvpJkxClientActivity<ISttlContract.View, ISettlPresenter>(),ISttlContract.View {

    // Rebuilt on every pick to hold only that image, so each upload call carries exactly one
    // entry.
    private var mImgList: ArrayList<ImageEntity>? = null
    // Picked images for slots 1 to 3 of the company form. onResponseFile searches it by local path
    // to find which slot a reply belongs to. Entries are never removed, so picking a slot twice
    // leaves two entries.
    private var mImgList1:ArrayList<ImageEntity>? = null
    // The same list for slots 4 to 6 of the personal form.
    private var mImgList2:ArrayList<ImageEntity>? = null
    // Which slot the pending pick belongs to. Slots 1 to 6 map to mpath1 to mpath6 and mImg1 to
    // mImg6. onResponseFile falls back to it when no picked entry matches the reply.
    private var imgType = 0


    override fun createPresenter() = ISettlPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settlement)
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.setTitle("入驻")
        initData()
        initListener()

        // When HomeDataUtils.isMLS() is true, the personal switch is hidden, so a tap can no
        // longer make mGRLl visible.
        if(HomeDataUtils.isMLS()){
            mGrSettle.visibility = View.GONE
        }
    }

    private fun initData() {
        mImgList = ArrayList()
        mImgList1 = ArrayList()
        mImgList2 = ArrayList()
        // Both forms get the same stored values. A null userInfo leaves every field and preview
        // empty.
        val userInfoEntity = USpUtils.getInstance().userInfo
        userInfoEntity?.run {

            mQyName.setText(companyName)
            mQyFr.setText(companyPricipalName)
            mQyTel.setText(companyMobile)
            mQyIdCode.setText(companyIdentity)

            mGrName.setText(companyName)
            mGrFr.setText(companyPricipalName)
            mGrTel.setText(companyMobile)
            mGrIdCode.setText(companyIdentity)

            // Previews join HOST_IMAGE with the stored relative paths. Slots 1 and 4 share
            // companyProve, 2 and 5 share identityFront, and 3 and 6 share identityContrary. The
            // mpath fields are not set here, so a submit still needs freshly uploaded identity
            // images.
            Glide.with(this@SettlementActivity).load(UserPreference.HOST_IMAGE + companyProve).into(mImg1)
            Glide.with(this@SettlementActivity).load(UserPreference.HOST_IMAGE + companyProve).into(mImg4)
            Glide.with(this@SettlementActivity).load(UserPreference.HOST_IMAGE + identityFront).into(mImg2)
            Glide.with(this@SettlementActivity).load(UserPreference.HOST_IMAGE + identityContrary).into(mImg3)
            Glide.with(this@SettlementActivity).load(UserPreference.HOST_IMAGE + identityFront).into(mImg5)
            Glide.with(this@SettlementActivity).load(UserPreference.HOST_IMAGE + identityContrary).into(mImg6)


        }

    }

    private fun initListener() {
        // The tabs only swap styling and form visibility. The submit handler chooses the form from
        // mQyLl's visibility, so both tab handlers must keep the two layouts opposite.
        mQySettle.setOnClickListener {
            mQySettle.setBackgroundResource(R.drawable.bg_round4_sub)
            mQyTitle.setTextColor(resources.getColor(R.color.white))
            mQyTips.setTextColor(resources.getColor(R.color.white))
            mGrSettle.setBackgroundResource(R.drawable.c_bg_4_white)
            mGrTitle.setTextColor(resources.getColor(R.color.font_333333))
            mGrTips.setTextColor(resources.getColor(R.color.font_666666))
            mQyLl.visibility = View.VISIBLE
            mGRLl.visibility = View.GONE
        }

        mGrSettle.setOnClickListener {
            mGrSettle.setBackgroundResource(R.drawable.bg_round4_sub)
            mGrTitle.setTextColor(resources.getColor(R.color.white))
            mGrTips.setTextColor(resources.getColor(R.color.white))

            mQySettle.setBackgroundResource(R.drawable.c_bg_4_white)
            mQyTitle.setTextColor(resources.getColor(R.color.font_333333))
            mQyTips.setTextColor(resources.getColor(R.color.font_666666))
            mQyLl.visibility = View.GONE
            mGRLl.visibility = View.VISIBLE
        }

        // 执照
        mQyZmRel.setOnClickListener {
            // imgType must be set before openImg, because onActivityResult reads it to route the
            // picked image to its slot.
            imgType = 1
            openImg()

        }
        // 身份证正面
        mQyIdRel.setOnClickListener {
            imgType = 2
            openImg()
        }
        // 身份证反面
        mQyIdBackRel.setOnClickListener {
            imgType = 3
            openImg()
        }

        mGrZmRel.setOnClickListener {
            imgType = 4
            openImg()
        }
        mGrIdRel.setOnClickListener {
            imgType = 5
            openImg()
        }

        mGrIdBackRel.setOnClickListener {
            imgType = 6
            openImg()
        }

        /**
         * 立即入驻
         */

        mNowSettlement.setOnClickListener {
            // A company submit needs the company form visible. Any other state, including both
            // forms hidden, falls to the personal branch.
            val param = AuthEntity()
            if(mQyLl.visibility == View.VISIBLE){
                // 企业入驻
                val mQyNameStr = mQyName.text.toString()
                val mQyFrstr = mQyFr.text.toString()
                val mQyTelStr = mQyTel.text.toString()
                val mQyIdCodeStr = mQyIdCode.text.toString()
                // Checks run in order and stop at the first gap, toasting that field's hint. The
                // phone text must parse as a Long: "13800000000" passes, while "138-0000" or ""
                // fails.
                if(StringUtils.isEmpty(mQyNameStr)){
                    ToastUtils.showShort(mQyName.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mQyFrstr)){
                    ToastUtils.showShort(mQyFr.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mQyTelStr) || mQyTelStr.toLongOrNull() == null){
                    ToastUtils.showShort(mQyTel.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mQyIdCodeStr)){
                    ToastUtils.showShort(mQyIdCode.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mpath2)){
                    ToastUtils.showShort("请添加身份证正面")
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mpath3)){
                    ToastUtils.showShort("请添加身份证反面")
                    return@setOnClickListener
                }
                param.companyAuthType = "COMPANY"
                param.companyIdentity = mQyIdCodeStr
                // The ID text fills both identity fields, and the name fills both companyName and
                // name below.
                param.identityCode = mQyIdCodeStr
                // The checks above ensure the phone text is digits only, as toLong() needs.
                param.companyMobile = mQyTelStr.toLong()
                param.companyName = mQyNameStr
                param.name = mQyNameStr
                param.companyPricipalName = mQyFrstr
                param.companyProve = mpath1
                param.mobile = mQyTelStr.toLong()
                param.identityFront = mpath2
                param.identityContrary = mpath3
            }else{
                // 个人
                val mQyNameStr = mGrName.text.toString()
                val mQyFrstr = mGrFr.text.toString()
                val mQyTelStr = mGrTel.text.toString()
                val mQyIdCodeStr = mGrIdCode.text.toString()
                if(StringUtils.isEmpty(mQyNameStr)){
                    ToastUtils.showShort(mGrName.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mQyFrstr)){
                    ToastUtils.showShort(mGrFr.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mQyTelStr) || mQyTelStr.toLongOrNull() == null){
                    ToastUtils.showShort(mGrTel.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mQyIdCodeStr)){
                    ToastUtils.showShort(mGrIdCode.hint.toString())
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mpath5)){
                    ToastUtils.showShort("请添加身份证正面")
                    return@setOnClickListener
                }else if(StringUtils.isEmpty(mpath6)){
                    ToastUtils.showShort("请添加身份证反面")
                    return@setOnClickListener
                }

                // The personal form fills the same AuthEntity fields, taking slots 4 to 6 and its
                // own auth type.
                param.companyAuthType = "ZOO_ID"
                param.companyIdentity = mQyIdCodeStr
                param.companyMobile = mQyTelStr.toLong()
                param.mobile = mQyTelStr.toLong()
                param.companyName = mQyNameStr
                param.name = mQyNameStr
                param.companyPricipalName = mQyFrstr
                param.companyProve = mpath4
                param.identityCode = mQyIdCodeStr
                param.identityFront = mpath5
                param.identityContrary = mpath6

            }

            // The reply arrives in onResponseAuth.
            mPresenter.requestAuth(param)

        }

    }

    // Opens the gallery for one compressed image. Request code 188 is one of the codes
    // onActivityResult accepts.
    private fun openImg() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(1)
            .compress(true)
            .maxSelectNum(1)
            .isSingleDirectReturn(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(188)

    }

    // Server urls of the uploaded images, one per slot. Each is null when never picked, "" from
    // the pick until a reply fills it, and "" or null again after a failed upload.
    private var mpath1 : String? = null
    private var mpath2 : String? = null
    private var mpath3 : String? = null
    private var mpath4 : String? = null
    private var mpath5 : String? = null
    private var mpath6 : String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick changes nothing, so the slot keeps its earlier preview and mpath.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                188, 909 -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // maxSelectNum(1) allows a single pick, so the first entry is it. compressPath
                    // is read because compress(true) was requested.
                    var media = selectList[0] as LocalMedia
                    val path = media.compressPath

                    when(imgType){
                        1 ->{
                            // Stays empty until the upload reply fills it with the server url.
                            mpath1 = ""
                            Glide.with(this@SettlementActivity).load(path).centerCrop().into(mImg1)
                        }
                        2 ->{
                            mpath2 = ""
                            Glide.with(this@SettlementActivity).load(path).centerCrop().into(mImg2)
                        }
                        3 ->{
                            mpath3 = ""
                            Glide.with(this@SettlementActivity).load(path).centerCrop().into(mImg3)
                        }
                        4 ->{
                            mpath4 = ""
                            Glide.with(this@SettlementActivity).load(path).centerCrop().into(mImg4)
                        }
                        5 ->{
                            mpath5 = ""
                            Glide.with(this@SettlementActivity).load(path).centerCrop().into(mImg5)
                        }
                        6 ->{
                            mpath6 = ""
                            Glide.with(this@SettlementActivity).load(path).centerCrop().into(mImg6)
                        }
                    }


                    // The entity links the local path to its slot id so the upload reply can be
                    // matched back. For example, a pick for slot 5 gets id 5 and goes to
                    // mImgList2, because 5 > 3.
                    val entity = ImageEntity()
                    entity.path = path
                    entity.id  = imgType
                    if(imgType <=3){
                        mImgList1!!.add(entity)
                    }else{
                        mImgList2!!.add(entity)
                    }


                    // A fresh list ensures the upload sends only this pick and no earlier ones.
                    mImgList = java.util.ArrayList()
                    mImgList!!.add(entity)
                    mPresenter.upload(mImgList!!)
                }
            }
        }
    }
    override fun onResponseFactoryImg(isSuccess: Boolean, data: ApiResponse<List<ImageEntity>>?) {}
    override fun onResponseUoFactoryImg(isSuccess: Boolean, data: ApiResponse<String>?) {}
    override fun onResponseUpdataFactory(isSuccess: Boolean, data: ApiResponse<String>?) {}

    // Handles an upload reply. The slot is taken from the entry matching the uploaded file, else
    // from imgType.
    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean,data: FileEntity?) {
        // slot starts at imgType, so a reply whose file matches no stored path is applied to the
        // latest pick.
        var slot: Int? = imgType
        data?.let {
            for (item in mImgList1!!) {
                if(!StringUtils.isEmpty(item.path)){
                    // A match with a non-empty url rewrites path to the full url, so a later reply
                    // for the same local file no longer matches this entry.
                    if(item.path == it.file){
                        slot = item.id
                        if(!StringUtils.isEmpty(it.url)){
                            item.path = UserPreference.HOST_IMAGE + it.url
                            item.images = it.url
                        }
                    }
                }
            }
            for (item in mImgList2!!) {
                if(!StringUtils.isEmpty(item.path)){
                    if(item.path == it.file){
                        slot = item.id
                        if(!StringUtils.isEmpty(it.url)){
                            item.path = UserPreference.HOST_IMAGE + it.url
                            item.images = it.url
                        }
                    }
                }
            }
        }

        // With isSuccess, the reply's url is kept only when isFail is also true. Otherwise a
        // failure toast is shown, the slot's preview is cleared, and path stays "", which blocks
        // submit until the slot is picked again. Example: a slot 2 reply with both flags true and
        // url u sets mpath2 = u.
        if (isSuccess) {
            var path : String? = ""
            val images = mutableListOf<String?>()

            for (item in mImgList1!!) {
                if(!StringUtils.isEmpty(item.path)){
                    images.add(item.images)
                }
            }
            for (item in mImgList2!!) {
                if(!StringUtils.isEmpty(item.path)){
                    images.add(item.images)
                }
            }

            if (isFail) {
                path = data!!.url

            } else {
                ToastUtils.showShort("有图上传失败，请重新上传")
                when(slot){
                    1 ->{
                        mpath1 = ""
                        Glide.with(this@SettlementActivity).load("").centerCrop().into(mImg1)
                    }
                    2 ->{
                        mpath2 = ""
                        Glide.with(this@SettlementActivity).load("").centerCrop().into(mImg2)
                    }
                    3 ->{
                        mpath3 = ""
                        Glide.with(this@SettlementActivity).load("").centerCrop().into(mImg3)
                    }
                    4 ->{
                        mpath4 = ""
                        Glide.with(this@SettlementActivity).load("").centerCrop().into(mImg4)
                    }
                    5 ->{
                        mpath5 = ""
                        Glide.with(this@SettlementActivity).load("").centerCrop().into(mImg5)
                    }
                    6 ->{
                        mpath6 = ""
                        Glide.with(this@SettlementActivity).load("").centerCrop().into(mImg6)
                    }
                }
            }

            // Runs after either branch above. A slot outside 1 to 6, such as the initial 0,
            // changes nothing.
            when(slot){
                1 ->{
                    mpath1 = path
                }
                2 ->{
                    mpath2  = path
                }
                3 ->{
                    mpath3  = path
                }
                4 ->{
                    mpath4  = path
                }
                5 ->{
                    mpath5  = path
                }
                6 ->{
                    mpath6  = path
                }
            }

        } else {
            // Other uploads are still pending; this reply settles its own slot only.
            val url = data?.url
            // The slot takes the reply's url or null. Null and empty both fail the submit checks,
            // so the user must pick that image again.
            if (StringUtils.isEmpty(url)) ToastUtils.showShort("有图上传失败，请重新上传")
            when(slot){
                1 -> mpath1 = url
                2 -> mpath2 = url
                3 -> mpath3 = url
                4 -> mpath4 = url
                5 -> mpath5 = url
                6 -> mpath6 = url
            }
        }
    }

    // The toast shows the server's msg, or a fixed text when no response object came. Only a
    // successful submit refreshes user info. On failure the screen stays open for another try.
    override fun onResponseAuth(isSuccess: Boolean, data: ApiResponse<String>?) {
        data?.run {
            ToastUtils.showShort(data.msg)
        }?: ToastUtils.showShort("提交失败，请重新上传")

        if(isSuccess){
            mPresenter.requestUserinfo()
        }
    }

    // New info is stored only when the call worked, but the screen closes either way, because this
    // callback follows only a successful submit.
    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if(isSuccess && data != null){
            USpUtils.getInstance().setUserInfo(data.data)
        }
        finish()
    }


}
