/*
 * Backs the product add/edit screen: it sends add or edit requests, loads a product's details and
 * uploads local images one request per file. Each request shows loading and then reports to the
 * view with a success flag and the server response, which is null after a transport error; the
 * view callback runs before loading is hidden. Image uploads share three counters: upload() adds
 * to allUploadNum for each upload it starts, and each completion adds to successUpUum or failUpNum
 * and goes through uploadResponse. uploadResponse tells the view about every file, and once the
 * counts add up it reports the batch result and resets the counters. A second upload() started
 * before the first batch finishes adds to the same totals.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IProEtContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.ImageEntity
import com.yr.spin.ui.mvp.model.ProUpEntity
import com.yr.spin.ui.mvp.model.ProductEntity
import com.yr.spin.ui.mvp.model.FileUpEntity

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class IProEtPresenter : BasePresenter<IProEtContract.View>(), IProEtContract.Presenter {
    /**
     * 当前总共上传的图片
     */
    private var allUploadNum: Int = 0;

    /**
     * 当前成功上传的图片
     */
    var successUpUum: Int = 0;

    /**
     * 当前失败上传的图片
     */
    var failUpNum: Int = 0;

    /**
     * 添加产品请求接口
     */
    override fun requestAddPro(proEntity: ProUpEntity) {
        view.showLoading()
        // Uses the token client service; the same view callback receives success, server failure
        // and transport error, told apart by the flag and by a null response.
        OpenPlatApi.getJkxTokenClientService().addProduct(proEntity).compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IProEtContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IProEtContract.View, data: ApiResponse<String>) {
                    view.onAddpro(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IProEtContract.View, data: ApiResponse<String>) {
                    view.onAddpro(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IProEtContract.View, throwable: Throwable) {
                    // A transport error has no response body, so the view gets null and must
                    // handle it.
                    view.onAddpro(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * 编辑产品请求接口
     */
    override fun requestEtPro(proEntity: ProUpEntity) {
        view.showLoading()
        // Uses the same pattern as requestAddPro but calls etProduct and reports through onProEt.
        OpenPlatApi.getJkxTokenClientService().etProduct(proEntity).compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IProEtContract.View, ApiResponse<String>>(this) {
                override fun onSuccess(view: IProEtContract.View, data: ApiResponse<String>) {
                    view.onProEt(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IProEtContract.View, data: ApiResponse<String>) {
                    view.onProEt(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IProEtContract.View, throwable: Throwable) {
                    view.onProEt(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * 获取产品详情
     */
    override fun requestProInfo(id: Int) {
        view.showLoading()
        // The id is passed unchanged to productInfo, and the ProductEntity response goes to
        // onProInfo.
        OpenPlatApi.getJkxTokenClientService().productInfo(id).compose(view.applySchedulers())
            .subscribe(object : JkxClientNetworkObserver<IProEtContract.View, ApiResponse<ProductEntity>>(this) {
                override fun onSuccess(view: IProEtContract.View, data: ApiResponse<ProductEntity>) {
                    view.onProInfo(true, data)
                    view.hideLoading()
                }

                override fun onFail(view: IProEtContract.View, data: ApiResponse<ProductEntity>) {
                    view.onProInfo(false, data)
                    view.hideLoading()
                }

                override fun onError(view: IProEtContract.View, throwable: Throwable) {
                    view.onProInfo(false, null)
                    view.hideLoading()
                }
            })
    }

    /**
     * 区分是否要上传图片, 上传哪些图片
     */
    override fun upload(images: ArrayList<ImageEntity>) {
        // With an empty list no upload starts and uploadResponse is never reached, so loading is
        // hidden here instead.
        if (images.size > 0) {
            var sent = 0
            for (imageEntity: ImageEntity in images) {
                // Entries with an empty path are skipped without counting as a failure.
                if (StringUtils.isEmpty(imageEntity.path)) {
                    continue
                }
                val f = File(imageEntity.path)
                // Only paths that name an existing regular file are uploaded. A missing file or a
                // directory is skipped silently, without touching either counter.
                if (f.isFile) {
                    // The total is raised before uploadT starts the request, so allUploadNum
                    // already includes this file when its completion is counted.
                    allUploadNum++
                    sent++
                    uploadT(imageEntity.path)
                }
            }
            // If every entry was skipped, nothing will call uploadResponse, so loading is hidden
            // here. For example, two entries with empty paths give sent = 0.
            if (sent == 0) {
                view.hideLoading()
            }
        } else {
            view.hideLoading()
        }
    }

    /**
     * 上传单张图片
     */
    private fun uploadT(filepath: String) {
        val builder = MultipartBody.Builder()
        val file = File(filepath)
        // Every file is sent with the media type image/png, whatever its extension.
        val requestFile = RequestBody.create(MediaType.parse("image/png"), file)
        // The part is named "file", and the file name is URL-encoded as UTF-8; for example "my
        // pic.png" becomes "my+pic.png".
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), requestFile)
        builder.setType(MultipartBody.FORM)
        val requestBody = builder.build()
        // Loading is shown once per upload but hidden only once, in uploadResponse after the last
        // completion.
        view.showLoading()
        OpenPlatApi.getJkxClientService().uploadFile(requestBody).compose(view.applySchedulers()).subscribe(
            object : JkxClientNetworkObserver<IProEtContract.View, ApiResponse<FileUpEntity>>(this) {

                override fun onSuccess(view: IProEtContract.View, data: ApiResponse<FileUpEntity>) {
                    // A successful response with null data still counts as a failure.
                    if (data.data != null) {
                        successUpUum++
                    } else {
                        failUpNum++
                    }
                    val fileEntity = FileEntity()
                    fileEntity.file = filepath
                    // The remote url is set only when the server returned a non-empty filePath.
                    // Otherwise the entity carries only the local path.
                    if (data.data != null && !StringUtils.isEmpty(data.data.filePath)) {
                        fileEntity.url = data.data.filePath
                    }
                    uploadResponse(view, fileEntity)
                }

                override fun onFail(view: IProEtContract.View, data: ApiResponse<FileUpEntity>) {
                    // A server-reported failure counts against the batch and yields an entity with
                    // no url.
                    failUpNum++
                    val fileEntity = FileEntity()
                    fileEntity.file = filepath
                    uploadResponse(view, fileEntity)
                }

                override fun onError(view: IProEtContract.View, throwable: Throwable) {
                    // A transport error is counted the same way as a server failure, so the batch
                    // can still finish.
                    failUpNum++
                    val fileEntity = FileEntity()
                    fileEntity.file = filepath
                    uploadResponse(view, fileEntity)
                }
            }
        )
    }

    /**
     * 单张图片上传结束后回调, 全部结束时关闭加载并返回是否全部成功
     */
    fun uploadResponse(view: IProEtContract.View?, data: FileEntity?) {
        // The batch is finished when every started upload has reported back. With 3 uploads, after
        // 2 results 3 != 1 + 1 and the else branch runs; after the third, with one failure, 3 == 2
        // + 1.
        if (allUploadNum == (successUpUum + failUpNum)) {
            view!!.hideLoading()
            // The result is captured before the counters are reset, because the reset zeroes
            // failUpNum.
            val allSucceeded = failUpNum == 0
            allUploadNum = 0
            successUpUum = 0
            failUpNum = 0
            // The first argument true marks the end of the batch, and the second argument says
            // whether no upload failed.
            view.onResponseFile(true, allSucceeded, data)
        } else {
            // An intermediate result passes false for both flags along with this file's entity.
            view!!.onResponseFile(false, false, data)
        }
    }

}
