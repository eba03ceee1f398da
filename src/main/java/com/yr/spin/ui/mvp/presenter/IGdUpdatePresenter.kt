/*
 * Uploads image or video files and separately submits a work-order status update. upload checks
 * each path and starts one multipart upload for every existing file. Each response then goes to
 * uploadResponse, which compares the success and failure counters with the total to decide whether
 * the batch is finished. The counters are instance state shared by upload, the async callbacks and
 * uploadResponse, and upload resets them at the start of each batch. requestUpdateGd sends a
 * GdStatuUploadEntity and reports through onResponseGdUpdate.
 */
package com.yr.spin.ui.mvp.presenter

import com.blankj.utilcode.util.StringUtils
import com.yr.spin.base.BasePresenter
import com.yr.spin.network.action.JkxClientNetworkObserver
import com.yr.spin.network.bean.ApiResponse
import com.yr.spin.network.retrofit.OpenPlatApi
import com.yr.spin.ui.mvp.contract.IGdUpdateContract
import com.yr.spin.ui.mvp.model.FileEntity
import com.yr.spin.ui.mvp.model.FileUpEntity
import com.yr.spin.ui.mvp.model.GdStatuUploadEntity
import com.yr.spin.ui.mvp.model.ImageEntity

import java.io.File
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * @function 更新工单状态
 */
class IGdUpdatePresenter:BasePresenter<IGdUpdateContract.View>() ,IGdUpdateContract.Presenter{

    //上传工单状态
    override fun requestUpdateGd(orderDynamicVo: GdStatuUploadEntity) {

        getView().showLoading()
        OpenPlatApi.getJkxTokenClientService().fbGdyStatu(orderDynamicVo)
                .compose(getView().applySchedulers())
                .subscribe(object :JkxClientNetworkObserver<IGdUpdateContract.View,ApiResponse<String>>(this){

                    override fun onError(view: IGdUpdateContract.View, throwable: Throwable) {

                        view.onResponseGdUpdate(false,null)
                        view.hideLoading()
                    }

                    override fun onSuccess(view: IGdUpdateContract.View, data: ApiResponse<String>) {

                        view.onResponseGdUpdate(true,data)
                        view.hideLoading()
                    }

                    override fun onFail(view: IGdUpdateContract.View, data: ApiResponse<String>) {

                        view.onResponseGdUpdate(false,data)
                        view.hideLoading()
                    }
                })
    }


    //上传图片之前的操作

    override fun upload(images: ArrayList<ImageEntity>) {

        // These are reset so that counts left from an earlier batch do not enter this batch's
        // completion check.
        failUpNum = 0
        successUpUum = 0
        allUploadNum = 0
        // An empty list starts no upload, so the loading indicator is hidden here directly.
        if (images!!.size>0){
            for(data in images!!){
                var path = data.path
                if (!StringUtils.isEmpty(path)) {
                    try {
                         // Only existing regular files are counted and uploaded; empty paths,
                         // directories and missing files are skipped.
                         if (File(path).isFile){
                             // The total is raised before this file's upload starts, so the count
                             // that uploadResponse compares against includes this file.
                             allUploadNum++
                             uploadT(data.path)
                         }
                    } catch (e: Exception) {
                        // If checking the file throws, the error is only printed, and that image
                        // is neither counted nor uploaded.
                        e.printStackTrace()
                    }
                }
            }
        }else{
            getView().hideLoading()
        }
    }



    var failUpNum =0//失败图片上传总数
    var successUpUum =0//成功图片上传总数
    private var allUploadNum = 0//总共图片上传数


    private fun uploadT(filepath:String) {
        val builder = MultipartBody.Builder()
        val file = File(filepath)
        // Every file is sent as image/png unless its path contains .mp4, in which case video/mp4
        // is used.
        var body=  RequestBody.create(MediaType.parse("image/png"), file)
        if (filepath.contains(".mp4")){
             body=  RequestBody.create(MediaType.parse("video/mp4"), file)
        }
        // The single form part is named file and carries the file name URL-encoded as UTF-8.
        builder.addFormDataPart("file", URLEncoder.encode(file.name, "UTF-8"), body)
        builder.setType(MultipartBody.FORM)
        val multipartBody = builder.build()
        // Loading is shown once per file but hidden only once, when uploadResponse sees the whole
        // batch finished.
        getView().showLoading()
        OpenPlatApi.getJkxClientService().uploadFile(multipartBody)
                .compose(getView().applySchedulers())
                .subscribe(object : JkxClientNetworkObserver<IGdUpdateContract.View, ApiResponse<FileUpEntity>>(this) {

                    override fun onSuccess(view: IGdUpdateContract.View, data: ApiResponse<FileUpEntity>) {

                        // A successful response with null data still counts as a failed upload.
                        when(data.data){
                            null->failUpNum++
                            else->successUpUum++
                        }
                        var entity= FileEntity()
                        entity?.file=filepath
                        // url is set only when the server path is non-empty; otherwise the entity
                        // holds just the local file path.
                        if (!StringUtils.isEmpty(data.data?.filePath)){
                            entity?.url=data?.data?.filePath
                        }
                        uploadResponse(view,entity)
                    }

                    override fun onFail(view: IGdUpdateContract.View, data: ApiResponse<FileUpEntity>) {
                        // Server failures and thrown errors both count as failures and report an
                        // entity with only the local path.
                        failUpNum++
                        var entity= FileEntity()
                        entity?.file=filepath
                        uploadResponse(view,entity)
                    }

                    override fun onError(view: IGdUpdateContract.View, throwable: Throwable) {
                        failUpNum++
                        val entity= FileEntity()
                        entity?.file=filepath
                        uploadResponse(view,entity)
                    }
                })
    }

    //上传图片的每一步操作,当判断图片总数等于上传的数时候,判定上传完
    fun uploadResponse(view: IGdUpdateContract.View?,data:FileEntity?){

        // Example with three files: after one success and one failure the sum is 2, not 3, so the
        // view gets (false, false, entity). When the third succeeds the sum is 3, loading is
        // hidden, and the view gets (true, false, entity) because one upload failed.
        when(allUploadNum){
            successUpUum+failUpNum->{
                view?.hideLoading()
                view?.onResponseFile(true,if (failUpNum==0){true}else{false} ,data)
            }
            else->{
                view?.onResponseFile(false,false,data)//图片上传还没有完成
            }
        }
    }

}
