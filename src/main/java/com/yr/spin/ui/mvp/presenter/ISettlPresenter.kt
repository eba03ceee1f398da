/*
 * Handles a view's factory-profile work: updating factory info, reading and saving factory image
 * lists, submitting auth data, fetching user info, and uploading local image files. The
 * single-request methods share one pattern: show loading, compose the service observable with the
 * view's applySchedulers, forward each observer branch to a view callback with a success flag, and
 * then hide loading. Uploads are batched. upload filters the entries down to real files, counts
 * each one in allUploadNum and starts uploadT per file. Each finished upload bumps successUpUum or
 * failUpNum and calls uploadResponse, which reports that file. Once the counts add up to the
 * total, uploadResponse resets them, hides loading and marks the batch done. The counters live on
 * the presenter, so an upload call made before a batch finishes adds its files to the same running
 * batch.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ISttlContract
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.SysFilesEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity
import java.io.File
import java.net.URLEncoder
import java.util.ArrayList
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ISettlPresenter : BasePresenter<ISttlContract.View>(), ISttlContract.Presenter {

    /**
     * Sends the whole UserInfoEntity to updateFactoyInfo and reports through
     * onResponseUpdataFactory.
     */
    override fun requestUpdateFactory(userInfoEntity: UserInfoEntity) {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxTokenClientService().updateFactoyInfo(userInfoEntity)
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISttlContract.View, ApiResponse<String>>(this) {
            override fun onError(view: ISttlContract.View, throwable: Throwable) {
                view.onResponseUpdataFactory(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISttlContract.View, data: ApiResponse<String>) {
                view.onResponseUpdataFactory(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISttlContract.View, data: ApiResponse<String>) {
                view.onResponseUpdataFactory(false, data)
                view.hideLoading()
            }
        })
    }

    override fun requestFactoryImg() {
        getView().showLoading()
        // factoryImages is read as a property, so each call builds a fresh observable for the
        // image list.
        val observable = OpenPlatApi.getJkxTokenClientService().factoryImages
        observable.compose(getView().applySchedulers()).subscribe(object : JkxClientNetworkObserver<ISttlContract.View
        , ApiResponse<List<ImageEntity>>>(this) {
            override fun onError(view: ISttlContract.View, throwable: Throwable) {
                view.onResponseFactoryImg(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISttlContract.View, data: ApiResponse<List<ImageEntity>>) {
                view.onResponseFactoryImg(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISttlContract.View, data: ApiResponse<List<ImageEntity>>) {
                view.onResponseFactoryImg(false, data)
                view.hideLoading()
            }
        })
    }

    override fun requestUpFactoryImg(images: List<String>) {
        getView().showLoading()
        Gson().toJson(images)
        val factoryImagesEntity = SysFilesEntity()
        factoryImagesEntity.sysFiles = images
        // The paths are sent as one comma-joined string, so ["a.png", "b.png"] is sent as
        // "a.png,b.png".
        val observable = OpenPlatApi.getJkxTokenClientService().uploadFactoryImages(images.joinToString(","))
        observable.compose(getView().applySchedulers()).subscribe(object : JkxClientNetworkObserver<ISttlContract.View
        , ApiResponse<String>>(this) {
            override fun onError(view: ISttlContract.View, throwable: Throwable) {
                view.onResponseUoFactoryImg(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISttlContract.View, data: ApiResponse<String>) {
                view.onResponseUoFactoryImg(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISttlContract.View, data: ApiResponse<String>) {
                view.onResponseUoFactoryImg(false, data)
                view.hideLoading()
            }
        })
    }

    /**
     * upload does not show loading itself; uploadT does that once for each file it starts. An
     * empty list only hides loading and reports nothing through onResponseFile.
     */
    override fun upload(images: ArrayList<ImageEntity>) {
        if (images.size > 0) {
            for (bean in images) {
                if (!StringUtils.isEmpty(bean.path)) {
                    val file = File(bean.path)
                    // Missing paths and directories fail isFile and are skipped, so they never
                    // enter the batch count.
                    if (file != null && file.isFile) {
                        // The file is counted before its upload starts, so the total already
                        // includes it when any response is compared against it.
                        allUploadNum++
                        uploadT(bean.path)
                    }
                }
            }
        } else {
            getView().hideLoading()
        }
    }

    override fun requestAuth(authEntity: AuthEntity) {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxTokenClientService().auth(authEntity)
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISttlContract.View, ApiResponse<String>>(this) {
            override fun onError(view: ISttlContract.View, throwable: Throwable) {
                view.onResponseAuth(false, null)
                view.hideLoading()
            }

            override fun onSuccess(view: ISttlContract.View, data: ApiResponse<String>) {
                view.onResponseAuth(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISttlContract.View, data: ApiResponse<String>) {
                view.onResponseAuth(false, data)
                view.hideLoading()
            }
        })
    }

    //上传图片
    private var allUploadNum: Int = 0
    /**
     * uploadResponse compares their sum with allUploadNum to decide when the batch is finished,
     * and then starts them again from 0 for the next batch.
     */
    var successUpUum: Int = 0
    var failUpNum: Int = 0

    //上传图片
    private fun uploadT(filepath: String) {
        // The multipart form has one "file" part streamed from disk and is always labelled
        // image/png, whatever the file's real type.
        val builder = MultipartBody.Builder()
        var file = File(filepath)
        val body = RequestBody.create(MediaType.parse("image/png"), file)
        val name = file.name
        // The file name is URL-encoded as UTF-8, so a space in "my photo.png" is sent as
        // "my+photo.png".
        builder.addFormDataPart("file", URLEncoder.encode(name, "UTF-8"), body)
        builder.setType(MultipartBody.FORM)
        val requestBody = builder.build()
        // Loading is shown once per file but hidden only once, when uploadResponse sees the whole
        // batch finish.
        getView().showLoading()
        val observable = OpenPlatApi.getJkxClientService().uploadFile(requestBody)
        observable.compose<ApiResponse<FileUpEntity>>(getView().applySchedulers<ApiResponse<FileUpEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ISttlContract.View, ApiResponse<FileUpEntity>>(this) {
                    override fun onSuccess(view: ISttlContract.View, data: ApiResponse<FileUpEntity>) {
                        // A successful reply with null data counts as a failure, which keeps the
                        // two counters summing to the number of replies.
                        if (data.data != null) {
                            successUpUum++
                        } else {
                            failUpNum++
                        }
                        val fileEntity = FileEntity()
                        fileEntity.file = filepath
                        // url is set only when the server returned a non-empty filePath; otherwise
                        // the entity carries just the local path.
                        if (data.data != null && !StringUtils.isEmpty(data.data!!.filePath)) {
                            fileEntity.url = data.data!!.filePath
                        }
                        uploadResponse(view, fileEntity)
                    }

                    // Failure and error both still call uploadResponse, so a failed file completes
                    // the batch count like any other.
                    override fun onFail(view: ISttlContract.View, data: ApiResponse<FileUpEntity>) {
                        failUpNum++
                        val fileEntity = FileEntity()
                        fileEntity.file = filepath
                        uploadResponse(view, fileEntity)
                    }

                    override fun onError(view: ISttlContract.View, throwable: Throwable) {
                        failUpNum++
                        val fileEntity = FileEntity()
                        fileEntity.file = filepath
                        uploadResponse(view, fileEntity)
                    }
                })

    }

    //上传
    fun uploadResponse(view: ISttlContract.View, data: FileEntity) {
        // For example, with allUploadNum 3, a success followed by a failure leaves the sum at 2,
        // giving onResponseFile(false, false, entity). If the third reply succeeds, the sum
        // reaches 3, failUpNum is 1, and the call becomes onResponseFile(true, false, entity).
        if (allUploadNum == successUpUum + failUpNum) {
            // This is computed before the reset, because the reset sets failUpNum to 0.
            val allSucceeded = failUpNum == 0
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
            view.hideLoading()
            view.onResponseFile(true, allSucceeded, data)
        } else {
            // Intermediate reports always pass false for both flags, whatever this file's own
            // outcome was; callers check fileEntity.url for that.
            view.onResponseFile(false, false, data)

        }
    }


    /**
     * Uses the same userInfo() request and callback shape as the settings presenter, passing null
     * data from onError.
     */
    override fun requestUserinfo() {
        getView().showLoading()
        val observable = OpenPlatApi.getJkxTokenClientService().userInfo()
        observable.compose(getView().applySchedulers()).subscribe(object :
                JkxClientNetworkObserver<ISttlContract.View, ApiResponse<UserInfoEntity>>(this) {
            override fun onSuccess(view: ISttlContract.View, data: ApiResponse<UserInfoEntity>) {
                view.onResponseUserInfo(true, data)
                view.hideLoading()
            }

            override fun onFail(view: ISttlContract.View, data: ApiResponse<UserInfoEntity>) {
                view.onResponseUserInfo(false, data)
                view.hideLoading()
            }

            override fun onError(view: ISttlContract.View, throwable: Throwable) {
                view.onResponseUserInfo(false, null)
                view.hideLoading()
            }
        })
    }
}
