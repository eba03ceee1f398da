/*
 * Submits a follow-order request and uploads the images or other files that go with it. The order
 * submission goes through the token-carrying client service, while both uploads build a multipart
 * form and go through the other client service. Every method shows loading, runs the call through
 * the view's scheduler transformer and reports via an observer: true with the response on success,
 * false with the response on failure, false with null on error, each followed by hideLoading.
 * requsetImg and requsetFile differ only in the declared media type and in the view callback they
 * report to.
 */
package com.yr.spin.ui.mvp.presenter

import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IGdContract
import com.yr.spin.ui.mvp.model.BuyFollowServiceVoEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IGdPresenter : BasePresenter<IGdContract.View>(), IGdContract.Presenter {
    /**
     * 上传跟单信息
     */
    override fun requestUpGd(buyFollowServiceVo: BuyFollowServiceVoEntity) {
        // The whole entity is handed to the service call as it is; no field is checked here.
        view!!.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFollowService(buyFollowServiceVo)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IGdContract.View, data: ApiResponse<String>) {
                    view!!.onGDup(true, data)
                    view!!.hideLoading()
                }

                override fun onFail(view: IGdContract.View, data: ApiResponse<String>) {
                    view!!.onGDup(false, data)
                    view!!.hideLoading()
                }

                override fun onError(view: IGdContract.View, throwable: Throwable) {
                    view!!.onGDup(false, null)
                    view!!.hideLoading()
                }
            })
    }

    /**
     * 上传图片
     */
    override fun requsetImg(path: String?) {
        // The multipart body is built before loading is shown. An exception here, such as the one
        // File(null) throws for a null path, reaches the caller without loading ever having been
        // shown.
        val builder = MultipartBody.Builder()
        val file = File(path)
        // The part is always declared image/png, whatever the file really is. The file's contents
        // are read when the body is written during the upload, not at this point.
        val body = RequestBody.create(
            MediaType.parse("image/png"),
            file
        )
        // The form field is named "file" and the file name is URL-encoded as UTF-8. For example,
        // "my photo.png" is sent as "my+photo.png", and non-ASCII characters become percent
        // escapes.
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), body)
        builder.setType(MultipartBody.FORM)
        val multipartBody = builder.build()

        view!!.showLoading()
        OpenPlatApi.getJkxClientService().uploadFile(multipartBody)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdContract.View, ApiResponse<FileUpEntity>>(this) {
                override fun onSuccess(
                    view: IGdContract.View,
                    data: ApiResponse<FileUpEntity>
                ) {
                    view!!.onUploadImg(true, data)
                    // Here `view` is the non-null callback parameter, so hideLoading needs no
                    // `!!`.
                    view.hideLoading()
                }

                override fun onFail(view: IGdContract.View, data: ApiResponse<FileUpEntity>) {
                    view!!.onUploadImg(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IGdContract.View, throwable: Throwable) {
                    view!!.onUploadImg(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * Uses the same multipart steps as requsetImg, but the part is declared text/plain and the
     * result goes to onUploadFile.
     */
    override fun requsetFile(path: String?) {
        val file = File(path)
        val payloadBody = RequestBody.create(
            MediaType.parse("text/plain"),
            file
        )
        val builders = MultipartBody.Builder()
        builders.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), payloadBody)
        builders.setType(MultipartBody.FORM)
        val multipartBodys = builders.build()

        view!!.showLoading()
        OpenPlatApi.getJkxClientService().uploadFile(multipartBodys)
            .compose(view!!.applySchedulers())
            .subscribe(object :
                JkxClientNetworkObserver<IGdContract.View, ApiResponse<FileUpEntity>>(this) {
                override fun onSuccess(
                    view: IGdContract.View,
                    data: ApiResponse<FileUpEntity>
                ) {
                    view!!.onUploadFile(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IGdContract.View, data: ApiResponse<FileUpEntity>) {
                    view!!.onUploadFile(false, data)
                    view.hideLoading()
                }

                // Only the throwable is available here, so the view receives null alongside the
                // false flag.
                override fun onError(view: IGdContract.View, throwable: Throwable) {
                    view!!.onUploadFile(false, null)
                    view.hideLoading()
                }
            })
    }
}
