/*
 * Handles the last registration step for a user whose RegisterEntity arrives in the "register"
 * intent extra: real name, an 18-character identity number and, for the "CHAUFFEUR" user type, a
 * plate number plus two camera photos. The submit button checks the fields, writes them into the
 * entity, then either uploads the two photos first or registers at once through RegisterPresenter.
 * Presenter callbacks drive the rest: upload results fill the entity's drivingOne and drivingTwo
 * URLs and trigger registration, and a successful registration either sends the user back to log
 * in or logs in, fetches user info and restarts at MainActivity. The frontBack flag, set just
 * before each camera launch, decides which photo slot the next result fills.
 */
package com.yr.spin.ui.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.base.GlideEngine
import com.yr.spin.constant.UserPreference
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.activity.WebActivity
import com.yr.spin.ui.activity.my.ATActivity
import com.yr.spin.ui.adapter.SpeedLAdapter
import com.yr.spin.ui.data.RegisterDataUtils
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.IRegisterContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.RegisterEntity
import com.yr.spin.ui.mvp.model.SpeedEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.presenter.RegisterPresenter
import com.yr.spin.utils.USpUtils

class RegisterPTActivity : BaseMvpJkxClientActivity<IRegisterContract.View, RegisterPresenter>(), IRegisterContract.View {
    private var mSpAdapter: SpeedLAdapter? = null
    private var mSpList: ArrayList<SpeedEntity>? = null
    /**
     * Target slot for the next camera result: true means the front slot (mJszImg, mImgFront),
     * false the back slot (mXszImg, mImgback); both tap handlers set it before calling openCamera.
     */
    private var frontBack = true

    var registerEntity: RegisterEntity? = null
    var imgList: ArrayList<ImageEntity>? = null
    /**
     * Local compressed paths of the two captured photos. Empty means not yet captured, and the
     * submit checks treat it that way; onResponseFile also compares upload results against these
     * exact strings.
     */
    var mJszImg: String = ""
    var mXszImg: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_p_t)
        findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("注册")
        findViewById<QMUITopBarLayout>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // The entity carries userType, mobile and password from the previous screen. A "WORKER"
        // hides the mRegisterSj section; if the extra is missing, the section stays visible.
        registerEntity = intent.getParcelableExtra<RegisterEntity>("register")
        if (registerEntity != null) {
            if (registerEntity!!.userType == "WORKER") {
                var mRegisterSj = findViewById<LinearLayout>(R.id.mRegisterSj)
                mRegisterSj.visibility = View.GONE
            }
        }
        // Three-column grid showing the list that RegisterDataUtils returns for argument 2.
        findViewById<RecyclerView>(R.id.mPtSpeedRecycle).layoutManager = GridLayoutManager(this, 3)
        mSpList = RegisterDataUtils.getRegisterPeopleList(2)
        mSpAdapter = SpeedLAdapter(mSpList!!)
        findViewById<RecyclerView>(R.id.mPtSpeedRecycle).adapter = mSpAdapter
        // Opens WebActivity with UserPreference.REGISTER_URL as the "url" extra; a completed
        // submit tap rebinds this listener.
        findViewById<TextView>(R.id.mServiceXy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var intent = Intent(this@RegisterPTActivity, WebActivity::class.java)
                intent.putExtra("url", UserPreference.REGISTER_URL)
                startActivity(intent)
            }
        })

        findViewById<RelativeLayout>(R.id.mRelFront).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                frontBack = true
                openCamera()
            }
        })

        findViewById<RelativeLayout>(R.id.mRelBreak).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                frontBack = false
                openCamera()
            }
        })
        // Checks run in order and stop at the first failure with a toast: name present, identity
        // number present, then exactly 18 characters long. For example, a 17-character number is
        // rejected before anything is written.
        findViewById<TextView>(R.id.mRegisterPeople).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var name = findViewById<EditText>(R.id.mRealName).text.toString()
                var code = findViewById<EditText>(R.id.mRealCode).text.toString()
                var carcode = findViewById<EditText>(R.id.mCarCode).text.toString()
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("请填写真实姓名")
                    return
                }

                if (StringUtils.isEmpty(code)) {
                    ToastUtils.showShort("请填写身份证号")
                    return
                }
                if (code.length != 18) {
                    ToastUtils.showShort("身份证号长度不对")
                    return
                }

                // Name, code and plate are copied into the entity only after the common checks
                // pass, and before the chauffeur-specific checks run.
                registerEntity!!.plateNum = carcode
                registerEntity!!.identityCode = code
                registerEntity!!.name = name

                // Chauffeurs also need a plate and both photos. imgList is rebuilt on every tap,
                // so repeated taps do not add to old entries. The front photo is added before the
                // back photo, and registration waits for onResponseFile. Other user types register
                // directly, with no photos and no loading indicator.
                if (registerEntity != null && registerEntity!!.userType == "CHAUFFEUR") {
                    imgList = ArrayList<ImageEntity>()
                    if (StringUtils.isEmpty(carcode)) {
                        ToastUtils.showShort("请输入车牌号")
                        return
                    }
                    if (StringUtils.isEmpty(mJszImg)) {
                        ToastUtils.showShort("请拍摄驾驶证")
                        return
                    }

                    if (StringUtils.isEmpty(mXszImg)) {
                        ToastUtils.showShort("请拍摄行驶证")
                        return
                    }
                    registerEntity!!.plateNum = carcode
                    var imgJsz = ImageEntity()
                    imgJsz.path = mJszImg
                    imgList!!.add(imgJsz)
                    var imgXsz = ImageEntity()
                    imgXsz.path = mXszImg
                    imgList!!.add(imgXsz)
                    showLoading()
                    mPresenter.upload(imgList!!)
                } else {
                    mPresenter.requestRegister(registerEntity!!)
                }

                // Any submit tap that passes all checks rebinds the agreement link, so later taps
                // open ATActivity with type 3 instead of the web page.
                findViewById<TextView>(R.id.mServiceXy).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        var intent = Intent(this@RegisterPTActivity, ATActivity::class.java)
                        intent.putExtra("type", 3)
                        startActivity(intent)
                    }
                })
            }
        })
    }


    /**
     * On success, the next step depends on whether USpUtils.wxOpenId is empty.
     */
    override fun onResponseRegiseter(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            var mSp = USpUtils.getInstance()
            // With no wxOpenId, the dialog button closes RegisterSActivity, RegisterPOActivity and
            // this screen, so the user has to log in again. Otherwise the button logs in with the
            // entity's mobile and password, and the flow continues in onResponseLogin.
            if (StringUtils.isEmpty(mSp.wxOpenId)) {
                IosPopupPhoneDialog(this).setTitle("提示").setMessage("注册成功，请返回登录").setPositiveButton("确定", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        ActivityUtils.finishActivity(RegisterSActivity::class.java)
                        ActivityUtils.finishActivity(RegisterPOActivity::class.java)
                        finish()
                    }
                }).show()
            } else {
                IosPopupPhoneDialog(this).setTitle("提示").setMessage("注册成功，请立即返回首页").setPositiveButton("确定", object : View.OnClickListener {
                    override fun onClick(v: View) {
                        mPresenter.requestLogin(registerEntity!!.mobile.toString(), registerEntity!!.password)
                    }
                }).show()
            }

        } else {
            // A failed registration shows the server message if a response arrived, and a fixed
            // fallback text if not.
            if (data != null) {
                ToastUtils.showShort(data.msg)
            } else {
                ToastUtils.showShort("注册失败")
            }
        }
    }

    /**
     * The token is taken from the response msg field. The user type is stored only when the nested
     * data.data.data.type is present and not empty. Success continues through requestUserinfo to
     * onResponseUserInfo; failure clears every activity and opens MainActivity directly.
     */
    override fun onResponseLogin(isSuccess: Boolean, data: ApiResponse<LoginEntity>?) {
        if (isSuccess && data != null) {
            var msp = USpUtils.getInstance()
            msp.setToken(data.msg)

            if (data.data != null && data.data.data != null && !StringUtils.isEmpty(data.data.data.type)) {
                msp.setUserType(data.data.data.type)
            }
            mPresenter.requestUserinfo()
        } else {
            ActivityUtils.finishAllActivities()
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    override fun onResponseIsRegister(isSuccess: Boolean, data: ApiResponse<String>?) {

    }

    /**
     * Runs whether or not the fetch succeeded. User info and the login flag are stored only on
     * success, but the activity stack is cleared and MainActivity is started in both cases.
     */
    override fun onResponseUserInfo(isSuccess: Boolean, data: ApiResponse<UserInfoEntity>?) {
        if (isSuccess && data != null) {
            var mp = USpUtils.getInstance()
            mp.setUserInfo(data.data)
            ToastUtils.showLong("星河织造永远是您诚挚的朋友！")
            USpUtils.getInstance().isLogin = true
        }
        ActivityUtils.finishAllActivities()
        startActivity(Intent(this, MainActivity::class.java))

    }

    override fun createPresenter(): RegisterPresenter {
        return RegisterPresenter()
    }

    override fun onResponseCode(isSuccess: Boolean, data: ApiResponse<String>?) {

    }

    override fun onResponseVerify(isSuccess: Boolean, data: ApiResponse<String>?) {

    }

    /**
     * Each upload result is matched to a slot by comparing its file path with mJszImg and mXszImg.
     * If both photos had the same path, both URL fields would receive the same value. Registration
     * is requested only when isSuccess and isFail are both true. isSuccess true with isFail false
     * shows the failed-upload toast, and isSuccess false does nothing beyond the URL assignment.
     */
    override fun onResponseFile(isSuccess: Boolean, isFail: Boolean, data: FileEntity?) {
        if (data != null) {
            if (data.file == mJszImg) {
                registerEntity!!.drivingOne = data.url
            }
            if (data.file == mXszImg) {
                registerEntity!!.drivingTwo = data.url
            }
        }
        if (isSuccess) {
            if (isFail) {
                mPresenter.requestRegister(registerEntity!!)
            } else {
                ToastUtils.showShort("有上传失败的图片")
            }
        }

    }

    /**
     * A successful auth continues straight to registration. A failed one shows the server message,
     * or a default text when there is no response, in a dialog whose button does nothing.
     */
    override fun onResponseAuth(isSuccess: Boolean, data: ApiResponse<String>?) {
        if (isSuccess) {
            mPresenter.requestRegister(registerEntity!!)
        } else {
            var msg = "认证失败，请重新认证"
            if (data != null) {
                msg = data.msg
            }
            IosPopupPhoneDialog(this).setTitle("提示").setMessage(msg).setPositiveButton("确定", object : View.OnClickListener {
                override fun onClick(v: View) {

                }
            }).show()
        }

    }

    /**
     * Takes a single compressed photo through PictureSelector. Request code 188 must match the
     * check in onActivityResult, or the photo is ignored.
     */
    private fun openCamera() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(188)
    }

    /**
     * 图片选择回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures and other request codes leave both photo paths and previews
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // Only the first returned item is used. Its compressed path, not the original, is
                // both stored and previewed, so the upload sends the compressed file.
                var images = PictureSelector.obtainMultipleResult(data)
                var media = images[0]
                // frontBack still holds the value set by whichever slot was tapped last, so the
                // photo lands in that slot's path and preview.
                if (frontBack) {
                    mJszImg = media.compressPath
                    Glide.with(this).load(media.compressPath).into(findViewById<ImageView>(R.id.mImgFront))
                } else {
                    mXszImg = media.compressPath
                    Glide.with(this).load(media.compressPath).into(findViewById<ImageView>(R.id.mImgback))
                }
            }
        }
    }

}
