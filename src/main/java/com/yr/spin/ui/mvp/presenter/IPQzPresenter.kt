/*
 * Loads a posting's detail, publishes a new posting or updates one, and uploads image files as
 * multipart form data. The three posting calls each report a single result to the view. Image
 * upload starts one request per readable file and counts results in three shared counters.
 * uploadResponse checks them after every reply, and only when the counts balance does it hide
 * loading and report the batch as finished, with a flag telling whether any file failed. The
 * counters are reset then, so one batch should finish before the next upload call starts.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IPQzContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.PublicQzEntity
import com.yr.spin.ui.mvp.model.QzDetailEntity
import com.yr.spin.ui.mvp.model.FileUpEntity

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IPQzPresenter : BasePresenter<IPQzContract.View>(), IPQzContract.Presenter {
    override fun requestQzDetail(id: Int) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().qzDetail(id)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IPQzContract.View, ApiResponse<QzDetailEntity>>(this) {
                    override fun onError(view: IPQzContract.View, throwable: Throwable) {
                        view.onResponseQzDetail(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IPQzContract.View, data: ApiResponse<QzDetailEntity>) {
                        view.onResponseQzDetail(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IPQzContract.View, data: ApiResponse<QzDetailEntity>) {
                        view.onResponseQzDetail(false, data)
                        view.hideLoading()
                    }

                })

    }

    /**
     * Sends the whole PublicQzEntity to publishQz and reports through onResponsePQz.
     * requestUpdateQz below does the same with cgQz.
     */
    override fun requestQz(qzEntity: PublicQzEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().publishQz(qzEntity)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IPQzContract.View, ApiResponse<String>>(this) {
                    override fun onError(view: IPQzContract.View, throwable: Throwable) {
                        view.onResponsePQz(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IPQzContract.View, data: ApiResponse<String>) {
                        view.onResponsePQz(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IPQzContract.View, data: ApiResponse<String>) {
                        view.onResponsePQz(false, data)
                        view.hideLoading()
                    }

                })
    }

    /**
     * Same flow as requestQz but against cgQz, reported through onResponseUpdateQz so the view can
     * tell an edit from a new posting.
     */
    override fun requestUpdateQz(qzEntity: PublicQzEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().cgQz(qzEntity)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IPQzContract.View, ApiResponse<String>>(this) {
                    override fun onError(view: IPQzContract.View, throwable: Throwable) {
                        view.onResponseUpdateQz(false, null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IPQzContract.View, data: ApiResponse<String>) {
                        view.onResponseUpdateQz(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IPQzContract.View, data: ApiResponse<String>) {
                        view.onResponseUpdateQz(false, data)
                        view.hideLoading()
                    }

                })
    }


    /**
     * Number of uploads started in the current batch. It is compared with the two counters below
     * after every reply, and all three go back to 0 when they balance.
     */
    private var allUploadNum = 0
    var failUpNum: Int = 0
    var successUpUum: Int = 0


    /**
     * Skips entries with an empty path and paths that are not regular files. Only files that pass
     * are counted and sent. An empty list just hides loading and reports nothing to the view.
     */
    override fun upload(images: ArrayList<ImageEntity>) {

        if (images.size > 0) {
            for (entity in images) {
                if (!StringUtils.isEmpty(entity.path)) {
                    try {
                        val tagFile = File(entity.path)
                        if (tagFile.isFile) {
                            // The count is raised before uploadT sends the request, so the total
                            // already includes this file when its reply arrives.
                            allUploadNum++
                            uploadT(entity.path)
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

    /**
     * Builds a one-part multipart form with the field name "file", a URL-encoded file name and an
     * image/png body, then posts it with the client service rather than the token client service.
     */
    private fun uploadT(filepath: String) {
        val builder = MultipartBody.Builder()
        val file = File(filepath)
        val fileBody = RequestBody.create(MediaType.parse("image/png"), file)
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), fileBody)
        builder.setType(MultipartBody.FORM)
        val parts = builder.build()

        // Loading is shown again for each file, but it is hidden only once, when the whole batch
        // has finished.
        view.showLoading()
        OpenPlatApi.getJkxClientService().uploadFile(parts)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IPQzContract.View, ApiResponse<FileUpEntity>>(this) {
                    override fun onSuccess(view: IPQzContract.View, data: ApiResponse<FileUpEntity>) {
                        // A reply reaching onSuccess with null data still counts as a failure, so
                        // the batch result depends on the payload and not only on the callback
                        // that ran.
                        if (null != data.data) {
                            successUpUum++
                        } else {
                            failUpNum++
                        }
                        val entity = FileEntity()
                        entity.file = filepath
                        // The url stays unset unless filePath is non-empty, so the view can tell a
                        // usable upload by a url on the FileEntity.
                        if (null != data.data && !StringUtils.isEmpty(data.data.filePath)) {
                            entity.url = data.data.filePath
                        }
                        uploadResponse(view, entity)
                    }

                    override fun onFail(view: IPQzContract.View, data: ApiResponse<FileUpEntity>) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }

                    override fun onError(view: IPQzContract.View, throwable: Throwable) {
                        failUpNum++

                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }

                })

    }

    /**
     * Example: three files are started. After the first two succeed, 3 != 2 + 0, so the view gets
     * false, false and the entity. When the third fails, 3 == 2 + 1, so noneFailed is false. The
     * counters go back to 0, loading is hidden, and the view gets true, false and the last entity.
     * Each file's entity reaches the view exactly once.
     */
    internal fun uploadResponse(view: IPQzContract.View,
                                data: FileEntity) {
        // every started upload has finished, either way
        if (allUploadNum == successUpUum + failUpNum) {
            val noneFailed = failUpNum == 0
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
            view.hideLoading()
            view.onResponseFile(true, noneFailed, data)
        } else {
            view.onResponseFile(false, false, data)
        }
    }


}
