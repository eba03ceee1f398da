/*
 * Sends feedback and uploads feedback images, reporting both to the view. requestFeedBack is a
 * single request and response like the other presenters. upload starts one multipart request per
 * existing image file through uploadT and counts them in allUploadNum. Each completion bumps
 * successUpUum or failUpNum and goes to uploadResponse, which spots the last one by comparing
 * counters and then resets all three. The counters span one batch, so upload expects the previous
 * batch to have finished.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ICFeedContract
import com.yr.spin.ui.mvp.model.FeedBackEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 意见反馈
 *
 */
class IFeedPresenter : BasePresenter<ICFeedContract.View>(), ICFeedContract.Presenter {

    /**
     * 总的上传次数
     */
    private var allUploadNum: Int = 0

    /**
     * 上传成功的张数
     */
    var successUpUum = 0

    /**
     * 上传失败的张数
     */
    var failUpNum = 0

    override fun requestFeedBack(feedBackEntity: FeedBackEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().feedbackUpload(feedBackEntity)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICFeedContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ICFeedContract.View, data: ApiResponse<String>) {
                        view.onResponseFeedBack(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICFeedContract.View, data: ApiResponse<String>) {
                        view.onResponseFeedBack(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ICFeedContract.View, throwable: Throwable) {
                        view.onResponseFeedBack(false, null)
                        view.hideLoading()
                    }
                })
    }

    /**
     * With three images, one with an empty path and two pointing to files, allUploadNum becomes 2
     * and two requests start. An empty list only hides loading, because no upload completion will
     * come to hide it.
     */
    override fun upload(images: ArrayList<ImageEntity>) {
        if (images.size > 0) {
            images.forEach {
                if (!StringUtils.isEmpty(it.path)) {
                    try {
                        val file = File(it.path)
                        if (file.isFile) {
                            // Counted before the request starts, so that uploadResponse can
                            // compare it against finished uploads.
                            allUploadNum++
                            val path = it.path!!
                            uploadT(path)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else {
            view.hideLoading()
        }
    }

    private fun uploadT(filepath: String) {
        val builder = MultipartBody.Builder()

        val file = File(filepath)
        val fileBody = RequestBody.create(MediaType.parse("image/png"), file)

        // The file name is URL-encoded in UTF-8 as the filename of form field file, and the body
        // is always declared image/png whatever the file's actual type.
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), fileBody)
        builder.setType(MultipartBody.FORM)
        val multipartBody = builder.build()
        view.showLoading()

        OpenPlatApi.getJkxClientService().uploadFile(multipartBody)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICFeedContract.View, ApiResponse<FileUpEntity>>(this) {
                    override fun onSuccess(view: ICFeedContract.View, data: ApiResponse<FileUpEntity>) {
                        // A success without data counts as a failure but is still reported. url
                        // stays unset unless data has a non-empty filePath.
                        if (data.data != null) {
                            successUpUum++
                        } else {
                            failUpNum++
                        }
                        val responseEntity = FileEntity()
                        responseEntity.file =(filepath)
                        if (data.data != null && !StringUtils.isEmpty(data.data.filePath)) {
                            responseEntity.url =(data.data.filePath)

                        }
                        uploadResponse(view, responseEntity)
                    }

                    override fun onFail(view: ICFeedContract.View, data: ApiResponse<FileUpEntity>) {
                        failUpNum++
                        val responseEntity = FileEntity()
                        responseEntity.file =(filepath)

                        uploadResponse(view, responseEntity)
                    }

                    override fun onError(view: ICFeedContract.View, throwable: Throwable) {
                        failUpNum++
                        val responseEntity = FileEntity()
                        responseEntity.file =(filepath)

                        uploadResponse(view, responseEntity)
                    }

                })
    }

    fun uploadResponse(view: ICFeedContract.View, data: FileEntity) {
        // With allUploadNum 2, a first success makes 1+0, so the else branch sends (false, false,
        // data). A second reply that fails makes 1+1, which equals 2, so the counters reset,
        // loading hides and the view gets (true, false, data) because failUpNum was 1.
        if (allUploadNum == successUpUum + failUpNum) {
            val allSucceeded = failUpNum == 0
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
            view.hideLoading()
            view.onResponseFile(true, allSucceeded, data)
        } else {
            view.onResponseFile(false, false, data)
        }
    }
}
