/*
 * Declares Retrofit endpoints for home data, registration, file upload, SMS codes, password reset,
 * login, WeChat login and two pcm lookups. Each method becomes an HTTP request whose relative path
 * is appended to the base URL's own path, and each returns an RxJava Observable of ApiResponse
 * around the typed payload. @FormUrlEncoded methods send their arguments as form fields, @Body
 * methods pass one object as the body, and wxLogin puts its code in the query string.
 */
package com.yr.spin.network.service;

import com.yr.spin.network.bean.ApiResponse;
import com.yr.spin.ui.mvp.model.AboutEntity;
import com.yr.spin.ui.mvp.model.FileUpEntity;
import com.yr.spin.ui.mvp.model.HEntity;
import com.yr.spin.ui.mvp.model.LoginEntity;
import com.yr.spin.ui.mvp.model.RegisterEntity;
import com.yr.spin.ui.mvp.model.ServiceFollowEntity;
import com.yr.spin.ui.mvp.model.WxLoginEntity;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JkxClientService {

    @POST("pcc/home/01_in")
    @FormUrlEncoded
    Observable<ApiResponse<HEntity>> homeData(
            @Field("code") String code

    );
    @POST("pcc/user/01_register")
    Observable<ApiResponse<String>> register(
            @Body RegisterEntity mRegisterEntity
    );
    @POST("sys/file/upload")
    Observable<ApiResponse<FileUpEntity>> uploadFile(
            @Body MultipartBody mMultipartBody
    );

    @POST("pcc/auth/02_get_sms")
    @FormUrlEncoded
    Observable<ApiResponse<String>> getSms(
            @Field("mobile") String mobile,
            @Field("type") int type
    );
    @POST("pcc/user/25_forget_password")
    @FormUrlEncoded
    Observable<ApiResponse<String>> forgetPwd(
            @Field("code") String code,
            @Field("mobile") String mobile,
            @Field("password") String password
    );
    @POST("pcc/auth/03_mobile_is_exist")
    @FormUrlEncoded
    Observable<ApiResponse<String>> isMobileRegister(
            @Field("mobile") String mobile
    );
    @POST("pcc/auth/01_login_by_username_and_password")
    @FormUrlEncoded
    Observable<ApiResponse<LoginEntity>> login(
            @Field("username") String username,
            @Field("password") String password
    );
    /**
     * mobile is a boxed Long, so passing null makes Retrofit leave that field out of the form,
     * while the primitive int code is always sent.
     */
    @POST("pcc/user/12_mobile_verify")
    @FormUrlEncoded
    Observable<ApiResponse<String>> verify(
            @Field("code") int code,
            @Field("mobile") Long mobile
    );
    /**
     * This is the file's only GET, so the code rides in the URL, e.g.
     * wx/auth/weChatLogin?code=abc.
     */
    @GET("wx/auth/weChatLogin")
    Observable<ApiResponse<WxLoginEntity>> wxLogin(
            @Query("code") String code
    );
    @POST("pcm/sys/set/detail")
    @FormUrlEncoded
    Observable<ApiResponse<AboutEntity>> getCompensation(
            @Field("id") int id
    );
    @POST("pcm/follow/server/list")
    @FormUrlEncoded
    Observable<ApiResponse<ServiceFollowEntity>> getFollowService(
            @Field("page") int page,
            @Field("size") int size
    );

}
