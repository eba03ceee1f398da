/*
 * Handles sign-up, login, verification, user info and image upload for one view. Most methods are
 * single requests: show loading, call an OpenPlatApi service, apply the view's schedulers and
 * subscribe a JkxClientNetworkObserver built with this presenter. They then report true with the
 * response on success, false with the response on failure, or false with null on error, before
 * hiding the loading. Batch upload is the exception: upload starts one multipart request per valid
 * file, and three counter fields let uploadResponse tell when the last reply of the batch has
 * arrived. Those counters are shared presenter state and are reset only when a batch completes.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IRegisterContract
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.LoginEntity
import com.yr.spin.ui.mvp.model.RegisterEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *@descrip: 注册、认证
 *
 */
class RegisterPresenter : BasePresenter<IRegisterContract.View>(), IRegisterContract.Presenter
{
    override fun auth(authEntity: AuthEntity)
    {
        view.showLoading()
        // auth goes through jkxTokenClientService, as requestUserinfo does, while the code,
        // sign-up, login and upload calls here use jkxClientService.
        OpenPlatApi.jkxTokenClientService.auth(authEntity).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<String>>(this)
      {
          override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<String>)
          {
              view.onResponseAuth(true,data)
              view.hideLoading()
          }

          override fun onFail(view: IRegisterContract.View, data: ApiResponse<String>)
          {
              view.onResponseAuth(false,data)
              view.hideLoading()
          }

          override fun onError(view: IRegisterContract.View, throwable: Throwable)
          {
              view.onResponseAuth(false,null)
              view.hideLoading()
          }
      })

    }

    override fun verify(code: Int, mobile: Long)
    {
        view.showLoading()
        // The code and the mobile number travel as Int and Long, so any leading zeros in the
        // entered text are already gone when verify is called.
        OpenPlatApi.jkxClientService.verify(code,mobile).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseVerify(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseVerify(false,data)
                view.hideLoading()
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                view.onResponseVerify(false,null)
                view.hideLoading()
            }
        })

    }

    override fun registerCode(mobile: String?)
    {
        view.showLoading()
        // mobile is nullable and is forwarded as given, with no check in this presenter.
        OpenPlatApi.jkxClientService.getSms(mobile,1).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseCode(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseCode(false,data)
                view.hideLoading()
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                view.onResponseCode(false,null)
                view.hideLoading()
            }
        })
    }

    override fun isMobileRegister(mobile: String?)
    {
        view.showLoading()
        OpenPlatApi.jkxClientService.isMobileRegister(mobile).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseIsRegister(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseIsRegister(false,data)
                view.hideLoading()
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                view.onResponseIsRegister(false,null)
                view.hideLoading()
            }
        })
    }

    override fun requestRegister(registerEntity: RegisterEntity)
    {
        view.showLoading()
        OpenPlatApi.jkxClientService.register(registerEntity).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<String>>(this)
        {
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseRegiseter(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<String>)
            {
                view.onResponseRegiseter(false,data)
                view.hideLoading()
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                view.onResponseRegiseter(false,null)
                view.hideLoading()
            }
        })
    }

    // Counts the files started in the current batch and is compared with the sum of the two
    // counters below to find the last reply.
    private var allUploadNum: Int = 0//总共需要上传的文件数量

    // Counts replies that failed: onFail, onError, or an onSuccess whose data is null.
    internal var failUpNum = 0//上传失败数量

    // Counts replies with non-null data, even when their filePath is empty.
    internal var successUpUum = 0//上传成功数量

    /**
     * 批量上传文件
     * @param images
     */
    override fun upload(images: ArrayList<ImageEntity>)
    {
        if (images.size > 0)
        {
            for (entity in images)
            {
                // Entries with an empty path, or a path that is a directory or missing file, are
                // skipped and not counted, so they never reach the view's results.
                if (!StringUtils.isEmpty(entity.path) && File(entity.path).isFile)
                {
                    // The total rises before uploadT starts the request, so it already includes
                    // this file when that file's reply is checked.
                    allUploadNum++
                    uploadT(entity.path)
                }
            }
            // No file could be sent, so no reply will hide the loading shown by the caller.
            if (allUploadNum == 0) view.hideLoading()
        } else
        {
            view.hideLoading()
        }
    }

    private fun uploadT(filepath: String)
    {
        val builder = MultipartBody.Builder()
        val file = File(filepath)
        // Every file is sent as image/png, whatever its extension.
        val body = RequestBody.create(MediaType.parse("image/png"), file)
        // The form field is named file, and the name is URL-encoded as UTF-8: non-ASCII characters
        // become percent escapes and a space becomes +.
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), body)
        builder.setType(MultipartBody.FORM)
        val parts = builder.build()
        // Loading is shown once per file, but only the reply that completes the batch hides it.
        view.showLoading()
        OpenPlatApi.jkxClientService.uploadFile(parts).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<FileUpEntity>>(this)
        {
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<FileUpEntity>)
            {
                // Success depends on the presence of data, not on the callback alone, so an
                // onSuccess with null data counts as a failure.
                if (data.data != null)
                {
                    successUpUum++
                } else
                {
                    failUpNum++
                }
                val entity = FileEntity()
                entity.file = filepath
                // url stays unset when data is null or filePath is empty, so a file counted as a
                // success can still reach the view without a url.
                if (data.data != null && !StringUtils.isEmpty(data.data.filePath))
                {
                    entity.url = data.data.filePath
                }
                uploadResponse(view, entity)
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<FileUpEntity>)
            {
                failUpNum++
                val entity = FileEntity()
                entity.file = filepath
                uploadResponse(view, entity)
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                failUpNum++
                val entity = FileEntity()
                entity.file = filepath
                uploadResponse(view, entity)
            }
        })

    }

    // Runs once per reply with that reply's file. With three files, the first two replies bring
    // the sum to 1 and then 2, which is below the total of 3, so the view gets
    // onResponseFile(false, false, entity) each time. Suppose the third reply is a failure: the
    // sum reaches 3, loading is hidden, the counters return to 0, and the view gets
    // onResponseFile(true, false, entity).
    internal fun uploadResponse(view: IRegisterContract.View, data: FileEntity)
    {
        if (allUploadNum == successUpUum + failUpNum)
        {
            view.hideLoading()
            // allSucceeded is read before the reset, because afterwards failUpNum is 0 and the
            // result would always be true.
            val allSucceeded = failUpNum == 0
            // Resetting lets the next upload call count a fresh batch from zero.
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
            // Only the last file's entity comes with the completion flag, so a view that needs
            // every result has to collect the earlier entities from the false calls.
            view.onResponseFile(true, allSucceeded, data)
        } else
        {
            view.onResponseFile(false, false, data)
        }
    }

    override fun requestLogin(username: String, password: String)
    {
        view.showLoading()
        // The username and password go to login as given, and the whole LoginEntity response is
        // passed on without anything being stored here.
        OpenPlatApi.jkxClientService.login(username, password).compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<LoginEntity>>(this)
        {
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<LoginEntity>)
            {
                view.onResponseLogin(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<LoginEntity>)
            {
                view.onResponseLogin(false,data)
                view.hideLoading()
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                view.onResponseLogin(false,null)
                view.hideLoading()
            }
        })
    }

    override fun requestUserinfo()
    {
        view.showLoading()
        OpenPlatApi.jkxTokenClientService.userInfo().compose(view.applySchedulers()).subscribe(object : JkxClientNetworkObserver<IRegisterContract.View,ApiResponse<UserInfoEntity>>(this)
        {
            // As in the other single-request methods, the result is reported before hideLoading,
            // so the view receives the data while loading is still shown.
            override fun onSuccess(view: IRegisterContract.View, data: ApiResponse<UserInfoEntity>)
            {
                view.onResponseUserInfo(true,data)
                view.hideLoading()
            }

            override fun onFail(view: IRegisterContract.View, data: ApiResponse<UserInfoEntity>)
            {
                view.onResponseUserInfo(false,data)
                view.hideLoading()
            }

            override fun onError(view: IRegisterContract.View, throwable: Throwable)
            {
                view.onResponseUserInfo(false,null)
                view.hideLoading()
            }
        })
    }
}
