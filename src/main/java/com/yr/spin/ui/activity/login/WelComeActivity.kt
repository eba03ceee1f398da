/*
 * Launch screen that waits for RxCountDown.countdown(1) to complete and then decides where to go.
 * On first launch it shows a consent dialog. Otherwise, a logged-in user's profile is requested
 * through the presenter, and navigation waits for onResponseUserInfo. With no login, it goes
 * straight to MainActivity. Each navigation path starts MainActivity and then finishes this screen
 * without an exit animation.
 */
package com.yr.spin.ui.activity.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.yr.spin.R
import com.yr.spin.base.BaseMvpJkxClientActivity
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.ui.activity.MainActivity
import com.yr.spin.ui.dialog.IosPopupPhoneDialog
import com.yr.spin.ui.mvp.contract.ILoginContract
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import com.yr.spin.ui.mvp.model.WxLoginEntity
import com.yr.spin.ui.mvp.presenter.ILoginPresenter
import com.yr.spin.utils.ResUtils
import com.yr.spin.utils.RxCountDown
import com.yr.spin.utils.TextHtmlUtils
import com.yr.spin.utils.USpUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

//启动页
class WelComeActivity: BaseMvpJkxClientActivity<ILoginContract.View, ILoginPresenter>() ,
    ILoginContract.View{


    /**
     * This is kept so onDestroy can cancel a countdown that is still running, so onComplete cannot
     * navigate after the screen is gone.
     */
    private var countDownDisposable: Disposable? = null

    override fun createPresenter(): ILoginPresenter {
        return ILoginPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wel)
        RxCountDown.countdown(1).doOnSubscribe {  }
            .subscribe(object :Observer<Int>{
            override fun onSubscribe(d: Disposable) {
                countDownDisposable = d
              
            }

            override fun onNext(t: Int) {
            }

            override fun onError(e: Throwable) {

            }

            // The first-launch flag is checked before login status, so a first-time user sees the
            // consent dialog whatever the stored login state is.
            override fun onComplete() {
                if(USpUtils.getInstance().getFirstApp()) {
                    showDialog()
                }else{
                    if(USpUtils.getInstance().loginStatu()){
                        // No navigation happens here; it continues in onResponseUserInfo.
                        mPresenter.requestUserinfo()
                    }else{
                        startActivity(Intent(this@WelComeActivity,MainActivity::class.java))
                        finish()
                    }
                }
            }

        })

    }


    override fun onResponseLogin(
        isSuccess: Boolean,
        data: ApiResponse<LoginEntity>?
    ) {

    }

    override fun onResponseWxLogin(
        isSuccess: Boolean,
        data: ApiResponse<WxLoginEntity>?
    ) {

    }

    override fun onResponseUserInfo(
        isSuccess: Boolean,
        data: ApiResponse<UserInfoEntity>?
    ) {

        // On success, the returned user info is cached and the login flag is set to true. On
        // failure or a null response, the screen still opens MainActivity but leaves the stored
        // user info and login flag unchanged.
        if (isSuccess&&data!=null) {

            val userInfo = data.data
            USpUtils.getInstance().setUserInfo(userInfo)
            startActivity(Intent(this@WelComeActivity,MainActivity::class.java))
            USpUtils.getInstance().setLogin(true)
            finish()
        }else{
            startActivity(Intent(this@WelComeActivity,MainActivity::class.java))
            finish()
        }
    }
    /**
     * Because finish itself is overridden, every exit from this screen, including those in the
     * dialog buttons, runs without a transition animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        countDownDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Agreeing clears the
     * first-launch flag so later launches skip the dialog; refusing opens showDialogNo.
     */
    private fun showDialog(){
        val iosPopupPhoneDialog =
            IosPopupPhoneDialog(this)
        iosPopupPhoneDialog.setCancelable(false)
        iosPopupPhoneDialog.setCenterView(R.layout.dialog_cozy_tips)
        iosPopupPhoneDialog.setTitle("温馨提示")
        iosPopupPhoneDialog.setNegativeButton("不同意",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    showDialogNo()
                }

            })
        iosPopupPhoneDialog.setPositiveButton("同意并继续",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    USpUtils.getInstance().setFirstApp(false)
                    startActivity(Intent(this@WelComeActivity,MainActivity::class.java))
                    finish()
                }

            })
        // The cozy_tips view is looked up inside the dialog's centre layout, so this call has to
        // come after setCenterView.
        TextHtmlUtils.interceptHyperLink(
            this,
            iosPopupPhoneDialog.findViewById(R.id.cozy_tips)
        )
        iosPopupPhoneDialog.show()
    }

    /**
     * The refusal dialog is also not cancellable, and its only button reopens the consent dialog,
     * so there is no route from here to MainActivity.
     */
    private fun showDialogNo(){
        IosPopupPhoneDialog(this)
            .setDialogCancelable(false)
            .setTitle("温馨提示")
            .setMessage(ResUtils.getString(R.string.luanch_tips_no))
            .setPositiveButton("下一步",object :View.OnClickListener{
                override fun onClick(v: View?) {
                    showDialog()
                }

            })
            .show()
    }
}
