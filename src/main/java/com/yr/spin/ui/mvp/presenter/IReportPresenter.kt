/*
 * Submits a ReportFactoryEntity and uploads a batch of image files, reporting each result to the
 * view. Report submission follows the usual pattern: one view callback per outcome, then
 * hideLoading. Uploads are tracked in three counters. upload resets them, counts the existing
 * files and starts one multipart request per file. Each response bumps either the success or the
 * failure count, and then uploadResponse compares their sum with the started count. A new upload
 * must not overlap a batch still in flight, since the reset would mix the two batches' counts.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IReportContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.ReportFactoryEntity
import java.io.File
import java.net.URLEncoder
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IReportPresenter : BasePresenter<IReportContract.View>(), IReportContract.Presenter {
    /**
     * Counts uploads whose response carried data. upload resets it, and uploadResponse reads it.
     */
    var successUpUum = 0
    /**
     * Counts uploads that hit onFail or onError, or that succeeded with null data.
     */
    var failUpNum = 0
    /**
     * The number of uploads started in the current batch, which the other two counters must add up
     * to.
     */
    private var allUploadNum = 0

    override fun requestReportFactory(reportFactoryEntity: ReportFactoryEntity) {
        view?.showLoading()
        OpenPlatApi.getJkxTokenClientService().reportFactory(reportFactoryEntity)
                .compose(view!!.applySchedulers<ApiResponse<String>>())
                .subscribe(object : JkxClientNetworkObserver<IReportContract.View,ApiResponse<String>>(this){
                    override fun onError(view: IReportContract.View, throwable: Throwable) {
                        view.onResponseReportFactory(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IReportContract.View, data: ApiResponse<String>) {
                        view.onResponseReportFactory(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IReportContract.View, data: ApiResponse<String>) {
                        view.onResponseReportFactory(false,data)
                        view.hideLoading()
                    }
                })
    }

    /**
     * Only entries with a non-empty path that names an existing regular file are counted and
     * uploaded; any others are skipped without notice. An empty list just hides loading, and
     * onResponseFile is not called.
     */
    override fun upload(images: ArrayList<ImageEntity>) {
        successUpUum = 0
        failUpNum = 0
        allUploadNum = 0
        if (images.size > 0) {
            for (entity in images) {
                if (!StringUtils.isEmpty(entity.path) && File(entity.path).isFile) {
                    allUploadNum++
                    val path = entity.path
                    uploadT(path)
                }
            }
        } else {
            view!!.hideLoading()
        }
    }

    private fun uploadT(filepath: String) {
        val builder = MultipartBody.Builder()
        val file = File(filepath)
        // Every part is labelled image/png, whatever the file's real type. It is sent under the
        // form field "file", with the file name URL-encoded as UTF-8.
        val body = RequestBody.create(MediaType.parse("image/png"), file)
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), body)
        builder.setType(MultipartBody.FORM)
        val body1 = builder.build()
        // Each upload calls showLoading again. Only uploadResponse hides loading, and only once
        // the whole batch has answered.
        view?.showLoading()

        OpenPlatApi.getJkxClientService().uploadFile(body1)
                .compose(view!!.applySchedulers<ApiResponse<FileUpEntity>>())
                .subscribe(object : JkxClientNetworkObserver<IReportContract.View,ApiResponse<FileUpEntity>>(this){
                    override fun onSuccess(view: IReportContract.View, data: ApiResponse<FileUpEntity>) {
                        // A success response with null data counts as a failure, so each finished
                        // upload adds exactly one to success or failure.
                        if (data.data != null) {
                            successUpUum++

                        }else{
                            failUpNum++
                        }
                        val entity = FileEntity()
                        entity.file = filepath
                        // url is set only when a non-empty filePath came back. Otherwise the view
                        // receives only the local path, as it does for onFail and onError.
                        if (data.data != null && !StringUtils.isEmpty(data.data.filePath)) {
                            entity.url = data.data.filePath
                        }
                        uploadResponse(view, entity)
                    }

                    override fun onFail(view: IReportContract.View, data: ApiResponse<FileUpEntity>) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }

                    override fun onError(view: IReportContract.View, throwable: Throwable) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }
                })
    }

    // Reports the batch as finished once every started upload has either succeeded or failed
    internal fun uploadResponse(view: IReportContract.View, data: FileEntity) {
        // Example: three files are started; the first two succeed and the third fails. On the
        // first two responses the sum is 1, then 2, of 3, so each sends (false, false). On the
        // third, 2+1 equals 3, so loading is hidden and (true, false) is sent. Had all three
        // succeeded, the final call would send (true, true).
        if (allUploadNum == successUpUum + failUpNum) {
            view.hideLoading()
            view.onResponseFile(true, if (failUpNum == 0) true else false, data)
        } else {
            view.onResponseFile(false, false, data)
        }
    }
}
