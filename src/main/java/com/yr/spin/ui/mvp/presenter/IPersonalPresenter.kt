/*
 * Uploads images one multipart request per file, tracks how many have finished in three shared
 * counters, and tells the view about each file and about the end of the batch. Profile update and
 * head-image calls follow the usual sequence of showLoading, the applySchedulers() transformer, an
 * observer, then a view callback and hideLoading. upload() counts the valid files and starts
 * uploadT for each one. Each uploadT callback counts a success or a failure and calls
 * uploadResponse, which closes the batch once the counts add up and then resets the counters.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IPersonalContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import java.io.File
import java.net.URLEncoder
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IPersonalPresenter: BasePresenter<IPersonalContract.View>(), IPersonalContract.Presenter {
    /**
     * Together with failUpNum and successUpUum, holds the state of the current batch;
     * uploadResponse compares them and sets all three back to zero when the batch is complete.
     */
    private var allUploadNum : Int = 0
    var failUpNum: Int = 0
    var successUpUum: Int = 0

    override fun requstFactory(id: Int) {

    }

    /**
     * The entity is sent as given, and the server's String reply reaches onResponseUpdataFactory.
     */
    override fun requestUpdateFactory(userInfoEntity: UserInfoEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().updateFactoyInfo(userInfoEntity)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPersonalContract.View, ApiResponse<String>>(this) {
                override fun onError(view: IPersonalContract.View, throwable: Throwable) {
                    view.onResponseUpdataFactory(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPersonalContract.View, data: ApiResponse<String>) {
                    view.onResponseUpdataFactory(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPersonalContract.View, data: ApiResponse<String>) {
                    view.onResponseUpdataFactory(false, data)
                    view.hideLoading()
                }
            })
    }

    /**
     * Skips entries whose path is empty or does not name a regular file. For example, with three
     * entries where one has an empty path and one is a directory, allUploadNum becomes 1 and one
     * request is sent. An empty list only hides loading.
     */
    override fun upload(images: ArrayList<ImageEntity>) {
        if (images.size > 0) {
            for (entity in images) {
                if (!StringUtils.isEmpty(entity.path)) {
                    if (File(entity.path).isFile) {
                        // Counted before uploadT starts, so the total already includes this file
                        // when its callback compares counts.
                        allUploadNum++
                        var path = entity.path
                        uploadT(path)
                    }
                }
            }
        } else {
            view.hideLoading()
        }
    }

    /**
     * img is passed to infoImg as given, including null.
     */
    override fun requesOnlyImg(img: String?) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().infoImg(img)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPersonalContract.View, ApiResponse<String>>(this) {
                override fun onError(view: IPersonalContract.View, throwable: Throwable) {
                    view.onResponseHeadImg(false, null)
                    view.hideLoading()
                }

                override fun onSuccess(view: IPersonalContract.View, data: ApiResponse<String>) {
                    view.onResponseHeadImg(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IPersonalContract.View, data: ApiResponse<String>) {
                    view.onResponseHeadImg(false, data)
                    view.hideLoading()
                }
            })
    }

    private fun uploadT(filepath: String) {
        val builder=MultipartBody.Builder()
        val file = File(filepath)
        // The media type is always image/png, whatever the file's real format.
        val body = RequestBody.create(MediaType.parse("image/png"), file)
        // The form part is named "file", and its filename is URL-encoded as UTF-8 before going
        // into the part header.
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), body)
        builder.setType(MultipartBody.FORM);
        val build = builder.build()
        // Each file shows loading again; only uploadResponse hides it, once the whole batch has
        // finished.
        view.showLoading()
        // Uses getJkxClientService, not the token service used by the other calls in this file.
        OpenPlatApi.getJkxClientService().uploadFile(build)
            .compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IPersonalContract.View, ApiResponse<FileUpEntity>>(this) {
                override fun onSuccess(view: IPersonalContract.View, data: ApiResponse<FileUpEntity>) {
                    // onSuccess with a null payload counts as a failure, so it also makes
                    // allSucceeded false in uploadResponse.
                    if (data.data != null) {
                        successUpUum++
                    } else {
                        failUpNum++
                    }
                    var entity = FileEntity()
                    entity.file = filepath
                    // url is set only when the payload has a non-empty filePath; otherwise the
                    // FileEntity holds only the local path.
                    if (data.data != null && !StringUtils.isEmpty(data.data.filePath)) {
                        entity.url = data.data.filePath
                    }
                    uploadResponse(view, entity)
                }

                // Counts a failure and still reports the file, so the total can be reached and the
                // batch can close.
                override fun onFail(view: IPersonalContract.View, data: ApiResponse<FileUpEntity>) {
                    failUpNum++
                    var entity = FileEntity()
                    entity.file = filepath
                    uploadResponse(view, entity)
                }

                override fun onError(view: IPersonalContract.View, throwable: Throwable) {
                    failUpNum++
                    var entity = FileEntity()
                    entity.file = filepath
                    uploadResponse(view, entity)
                }
            })
    }

    // Reports each finished upload; once all are done, hides loading and flags whether every one succeeded.
    fun uploadResponse(view: IPersonalContract.View, data: FileEntity) {
        // With allUploadNum 3, the second callback sees 3 against 2 and takes the else branch. The
        // third sees 3 against 3 and closes the batch, with allSucceeded true only if failUpNum is
        // 0.
        if (allUploadNum == successUpUum + failUpNum) {
            val allSucceeded = failUpNum == 0
            // Counters are reset before the view is told, so an upload it starts from
            // onResponseFile begins a new count.
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
            view.hideLoading()
            view.onResponseFile(true, allSucceeded, data)
        } else {
            // An intermediate report: the first flag is false while files are still outstanding,
            // and the second flag has no meaning yet.
            view.onResponseFile(false, false, data)
        }
    }
}
