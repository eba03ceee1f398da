/*
 * Updates factory info, lists and saves factory images, submits auth data, and uploads a batch of
 * local image files. The single requests share one pattern: show loading, call the token client
 * service, report true or false with the response (or null on error), then hide loading. A batch
 * upload works differently. upload counts each usable file in allUploadNum and starts uploadT for
 * it right away. Each uploadT result raises successUpUum or failUpNum and goes to uploadResponse,
 * which marks the batch finished once the two counts add up to allUploadNum. The three counters
 * are shared across a batch and reset only when it finishes.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.ICImgContract
import com.yr.spin.ui.mvp.model.AuthEntity
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.UserInfoEntity

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList

class ICImgPresenter: BasePresenter<ICImgContract.View>(), ICImgContract.Presenter {

    /**
     * Files started in the current batch. upload raises it once per file before that file's
     * request goes out, and uploadResponse sets it back to 0 when the batch finishes.
     */
    private var allUploadNum = 0
    /**
     * Uploads whose success response carried non-null data. Together with failUpNum it is compared
     * against allUploadNum.
     */
    var successUpUum = 0
    /**
     * Uploads that failed, threw an error, or succeeded with null data.
     */
    var failUpNum = 0
    /**
     * Sends the whole UserInfoEntity to updateFactoyInfo and reports through
     * onResponseUpdataFactory.
     */
    override fun requestUpdateFactory(userInfoEntity: UserInfoEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().updateFactoyInfo(userInfoEntity)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICImgContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ICImgContract.View, data: ApiResponse<String>) {
                        view.onResponseUpdataFactory(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICImgContract.View, data: ApiResponse<String>) {
                        view.onResponseUpdataFactory(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ICImgContract.View, throwable: Throwable) {
                        view.onResponseUpdataFactory(false, null)
                        view.hideLoading()
                    }

                })


    }

    /**
     * Takes no arguments. The view gets the image list inside the ApiResponse, or null on error.
     */
    override fun requestFactoryImg() {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().getFactoryImages()
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICImgContract.View, ApiResponse<List<ImageEntity>>>(this) {
                    override fun onSuccess(view: ICImgContract.View, data: ApiResponse<List<ImageEntity>>) {
                        view.onResponseFactoryImg(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICImgContract.View, data: ApiResponse<List<ImageEntity>>) {
                        view.onResponseFactoryImg(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ICImgContract.View, throwable: Throwable) {
                        view.onResponseFactoryImg(false, null)
                        view.hideLoading()
                    }

                })


    }

    /**
     * Joins the strings into one comma-separated value, so [a.png, b.png] becomes "a.png,b.png".
     * An empty list sends an empty string.
     */
    override fun requestUpFactoryImg(images: List<String>) {
        view.showLoading()
        var s = ""
        for (str in images) {
            s += str
            s += ","
        }
        // drop the trailing comma
        if (s.isNotEmpty()) {
            s = s.substring(0, s.length - 1)
        }
        OpenPlatApi.getJkxTokenClientService().uploadFactoryImages(s)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICImgContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ICImgContract.View, data: ApiResponse<String>) {
                        view.onResponseUoFactoryImg(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICImgContract.View, data: ApiResponse<String>) {
                        view.onResponseUoFactoryImg(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ICImgContract.View, throwable: Throwable) {
                        view.onResponseUoFactoryImg(false, null)
                        view.hideLoading()
                    }

                })


    }

    /**
     * Starts one upload for each entry whose path is non-empty and names an existing regular file.
     * Entries that fail either check are skipped and not counted. Only an empty list hides loading
     * here, because each started upload shows loading itself in uploadT.
     */
    override fun upload(images: ArrayList<ImageEntity>) {
        if(images.size > 0) {
            for (entity in images) {
                if (!StringUtils.isEmpty(entity.path)) {
                    try {

                        val f = File(entity.path)
                        if (f.isFile) {
                            // The file is counted before its request starts, so the response
                            // handled for it finds it already included in allUploadNum.
                            allUploadNum++
                            val path = entity.path
                            uploadT(path)
                        }
                    } catch (e: Exception) {
                        // Any exception from building the File or from uploadT is printed, and the
                        // loop moves on to the next entry.
                        e.printStackTrace()
                    }

                }
            }
        } else {
            view.hideLoading()
        }
    }

    /**
     * Sends the AuthEntity to auth, with the same success, fail and error reporting as the other
     * single requests.
     */
    override fun requestAuth(authEntity: AuthEntity) {
        view.showLoading()
        OpenPlatApi.getJkxTokenClientService().auth(authEntity)
                .compose(view.applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<ICImgContract.View, ApiResponse<String>>(this) {
                    override fun onSuccess(view: ICImgContract.View, data: ApiResponse<String>) {
                        view.onResponseAuth(true, data)
                        view.hideLoading()
                    }

                    override fun onFail(view: ICImgContract.View, data: ApiResponse<String>) {
                        view.onResponseAuth(false, data)
                        view.hideLoading()
                    }

                    override fun onError(view: ICImgContract.View, throwable: Throwable) {
                        view.onResponseAuth(false, null)
                        view.hideLoading()
                    }

                })



    }

    /**
     * Builds a multipart form with one part named file and posts it through getJkxClientService,
     * not the token service used elsewhere in this class. The file name is URL-encoded as UTF-8,
     * so "my pic.png" is sent as "my+pic.png". That encoding call is what declares
     * UnsupportedEncodingException.
     */
    @Throws(UnsupportedEncodingException::class)
    private fun uploadT(filepath: String) {
        val builder = MultipartBody.Builder()
        val file = File(filepath)

            // Each file is labelled image/png whatever its actual format.
            val requestImage = RequestBody.create(MediaType.parse("image/png"), file)
            builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), requestImage)

        builder.setType(MultipartBody.FORM)
        val multipartBody = builder.build()

        // Every file in a batch calls showLoading again. Loading is hidden only in uploadResponse,
        // once the whole batch has finished.
        view.showLoading()
        OpenPlatApi.getJkxClientService()
                .uploadFile(multipartBody)
                .compose(view.applySchedulers<ApiResponse<FileUpEntity>>())
                .subscribe(object : JkxClientNetworkObserver<ICImgContract.View, ApiResponse<FileUpEntity>>(this) {
                    override fun onSuccess(view: ICImgContract.View, data: ApiResponse<FileUpEntity>) {
                        // A success response with null data is counted as a failure.
                        if(data.data != null) {
                            successUpUum++
                        } else {
                            failUpNum++
                        }
                        val entity = FileEntity()
                        entity.file = filepath
                        // url stays unset unless the response has a non-empty filePath. file
                        // always holds the local path, so the view can match each result to its
                        // file.
                        if (data.data != null && !StringUtils.isEmpty(data.data.filePath)) {
                            entity.url = data.data.filePath
                        }
                        uploadResponse(view, entity)
                    }

                    // Fail and error both report only the local path, with no url.
                    override fun onFail(view: ICImgContract.View, data: ApiResponse<FileUpEntity>) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }

                    override fun onError(view: ICImgContract.View, throwable: Throwable) {
                        failUpNum++
                        val entity = FileEntity()
                        entity.file = filepath
                        uploadResponse(view, entity)
                    }

                })




    }

    // reports each file; the first flag is set once every started upload has finished
    internal fun uploadResponse(view: ICImgContract.View, data: FileEntity) {
        // Example: with allUploadNum at 3 and one failure, the first two responses report (false,
        // false). The third sees 2 + 1 == 3 and reports (true, false).
        if(allUploadNum == successUpUum + failUpNum) {
            // Read before the counters are reset, since after the reset failUpNum is always 0.
            val allSucceeded = failUpNum == 0
            // Zeroing all three counters lets the next call to upload start a new batch.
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
