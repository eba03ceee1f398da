/*
 * Sends a comment with an id and an images string, and uploads local image or video files as one
 * multipart request per file, reporting the results to the view. upload walks the list and calls
 * uploadT for each file it finds, raising allUploadNum each time. Each upload callback raises
 * successUpUum or failUpNum and then calls uploadResponse, which compares the three counters to
 * tell per-file progress apart from batch completion. The counters are shared by every upload in
 * flight and go back to zero only when a batch completes, so a new batch should start only after
 * the previous one has finished.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ISjsdContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.net.URLEncoder

class ISjSdPresenter : BasePresenter<ISjsdContract.View>(), ISjsdContract.Presenter {
    /**
     * 全部上传的个数
     */
    private var allUploadNum: Int = 0
    /**
     * 成功上传的个数
     */
    var successUpUum: Int = 0
    /**
     * 失败上传个数
     */
    var failUpNum: Int = 0

    /**
     * Posts the comment, id and images through the token client; every outcome goes to
     * onResponseSjSd, with a null response on error, and then loading is hidden.
     */
    override fun requestSjsd(comment: String, id: Int, images: String) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().sjSd(comment, id, images)
                .compose<ApiResponse<String>>(view.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<ISjsdContract.View, ApiResponse<String>>(this) {
                    override fun onError(view: ISjsdContract.View, throwable: Throwable) {
                        view.onResponseSjSd(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: ISjsdContract.View, data: ApiResponse<String>) {
                        view.onResponseSjSd(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ISjsdContract.View, data: ApiResponse<String>) {
                        view.onResponseSjSd(false, data)
                        view.hideLoading()
                    }
                })

    }

    override fun upload(images: ArrayList<ImageEntity>) {
        // An empty list hides loading at once, because no upload callback will run to hide it.
        if (images.size > 0) {
            for (entity in images) {
                // Blank paths and paths that are not a regular file are skipped without being
                // counted, so they never reach the view.
                if (!StringUtils.isEmpty(entity.path)) {
                    val entityPath: String?
                    try {
                        val file = File(entity.path)
                        if (file.isFile) {
                            // Counted before the request starts, so the completion check in
                            // uploadResponse has the full total to compare against.
                            allUploadNum++
                            entityPath = entity.path
                            uploadT(entityPath!!)
                        }
                    } catch (e: Exception) {
                        // Any exception for this entry is printed, and the loop moves on to the
                        // next image.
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
        var body = RequestBody.create(MediaType.parse("image/png"), file)
        // The media type is chosen by substring: "/a/b.mp4" gets video/mp4, while "b.MP4" or any
        // other path keeps image/png.
        if (filepath.contains(".mp4")) {
            body = RequestBody.create(MediaType.parse("video/mp4"), file)
        }
        // The part is named "file", and its file name is URL-encoded as UTF-8, so a space in the
        // name is sent as "+".
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"),
                body)
        builder.setType(MultipartBody.FORM)
        val req = builder.build()
        // Loading is shown for each file; only the upload that completes the batch hides it,
        // through uploadResponse.
        view.showLoading()
        OpenPlatApi.getJkxClientService().uploadFile(req)
                .compose(view.applySchedulers<ApiResponse<FileUpEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ISjsdContract.View, ApiResponse<FileUpEntity>>(this) {
                    override fun onSuccess(view: ISjsdContract.View, data: ApiResponse<FileUpEntity>) {
                        // A response with null data counts as a failure even on the success path,
                        // and url is filled only when filePath is non-empty.
                        if (data.data != null) {
                            successUpUum++
                        } else {
                            failUpNum++
                        }
                        val entity = FileEntity()
                        entity.file = filepath
                        if (data.data != null && !StringUtils.isEmpty(data.data.filePath)) {
                            entity.url = data.data.filePath
                        }
                        uploadResponse(view, entity)
                    }

                    // A failed response still reports a FileEntity, holding only the local path,
                    // so the view can match it to the file.
                    override fun onFail(view: ISjsdContract.View, data: ApiResponse<FileUpEntity>) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }

                    // An error is counted the same way as a failed response and also feeds the
                    // completion check.
                    override fun onError(view: ISjsdContract.View, throwable: Throwable) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }
                })
    }

    internal fun uploadResponse(view: ISjsdContract.View, data: FileEntity) {
        // Example: three files, two succeed and one fails. The first two calls give (false, false,
        // entity), and the third gives (true, false, entity) and resets the counters. The second
        // flag is true only when failUpNum is 0.
        if (allUploadNum == successUpUum + failUpNum) {
            view.hideLoading()
            view.onResponseFile(true, if (failUpNum == 0) true else false, data)
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
        } else {
            view.onResponseFile(false, false, data)
        }
    }
}
