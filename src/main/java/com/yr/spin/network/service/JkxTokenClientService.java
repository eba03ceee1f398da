/*
 * Declares the main set of Retrofit endpoints, grouped by path into home and factory lookups,
 * collections, addresses, products, piles, recruitment, follow orders, logistics, circles, worker
 * vitae, membership, payments, app updates, messages and notifications. Every method is a POST to
 * a path without a leading slash, so Retrofit appends it to the base URL's own path. Each returns
 * an RxJava Observable of ApiResponse around the typed result, with ApiResponse<String> where the
 * payload is only text. @FormUrlEncoded methods send their arguments as form fields in declared
 * order; the rest pass one model object with @Body or send an empty body.
 */
package com.yr.spin.network.service;

import com.hyphenate.easeui.model.ChatHeadEntity;
import com.yr.spin.network.bean.ApiResponse;
import com.yr.spin.ui.mvp.model.AddressEntity;
import com.yr.spin.ui.mvp.model.AuthEntity;
import com.yr.spin.ui.mvp.model.BuyFollowServiceVoEntity;
import com.yr.spin.ui.mvp.model.FeedBackEntity;
import com.yr.spin.ui.mvp.model.FirmDesEntity;
import com.yr.spin.ui.mvp.model.GdDEntity;
import com.yr.spin.ui.mvp.model.GdDMEntity;
import com.yr.spin.ui.mvp.model.GdStatuUploadEntity;
import com.yr.spin.ui.mvp.model.GdyLEntity;
import com.yr.spin.ui.mvp.model.GpsEntity;
import com.yr.spin.ui.mvp.model.HEntity;
import com.yr.spin.ui.mvp.model.HotDesEntity;
import com.yr.spin.ui.mvp.model.HotEntity;
import com.yr.spin.ui.mvp.model.ImageEntity;
import com.yr.spin.ui.mvp.model.MsgEntity;
import com.yr.spin.ui.mvp.model.PcmPileFindVo;
import com.yr.spin.ui.mvp.model.PdDLEntity;
import com.yr.spin.ui.mvp.model.PdOrderUpEntity;
import com.yr.spin.ui.mvp.model.ProEnEntity;
import com.yr.spin.ui.mvp.model.ProUpEntity;
import com.yr.spin.ui.mvp.model.ProductEntity;
import com.yr.spin.ui.mvp.model.PtDetailEntity;
import com.yr.spin.ui.mvp.model.PtDxEntity;
import com.yr.spin.ui.mvp.model.PublicQzEntity;
import com.yr.spin.ui.mvp.model.QzDEntity;
import com.yr.spin.ui.mvp.model.QzDetailEntity;
import com.yr.spin.ui.mvp.model.QzzTEntity;
import com.yr.spin.ui.mvp.model.ReportFactoryEntity;
import com.yr.spin.ui.mvp.model.SjDEntity;
import com.yr.spin.ui.mvp.model.SortModel;
import com.yr.spin.ui.mvp.model.TelEntity;
import com.yr.spin.ui.mvp.model.TransAEntity;
import com.yr.spin.ui.mvp.model.UpdateEntity;
import com.yr.spin.ui.mvp.model.UserInfoEntity;
import com.yr.spin.ui.mvp.model.VipEntity;
import com.yr.spin.ui.mvp.model.WechatEntity;
import com.yr.spin.ui.mvp.model.WlEntity;
import com.yr.spin.ui.mvp.model.WlMyEntity;
import com.yr.spin.ui.mvp.model.WorkerVitaeVoEntity;
import com.yr.spin.ui.mvp.model.ZpATLEntity;
import com.yr.spin.ui.mvp.model.ZpLEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface JkxTokenClientService {

    /**
     * Same path, field and return type as homeData in JkxClientService; a null code leaves the
     * form with no fields at all.
     */
    @POST("pcc/home/01_in")
    @FormUrlEncoded
    Observable<ApiResponse<HEntity>> homeData(
            @Field("code") String code

    );

    /**
     * The seven arguments map positionally to seven form fields; Retrofit drops null Strings while
     * the int page and size are always sent, so findFactory(null, null, "a", 1, 10, null, null)
     * posts only name, page and size.
     */
    @POST("pcc/home/02_factory_find")
    @FormUrlEncoded
    Observable<ApiResponse<ProEnEntity>> findFactory(
            @Field("areaCode") String areaCode,
            @Field("factoryType") String factoryType,
            @Field("name") String name,
            @Field("page") int page,
            @Field("size") int size,
            @Field("sort") String sort,
            @Field("type") String type
    );

    /**
     * The response type comes from the easeui library's model package, not the app's models, so a
     * change to ChatHeadEntity also changes how this reply and getMesageList are read.
     */
    @POST("pcc/user/11_get_factory_mobile")
    @FormUrlEncoded
    Observable<ApiResponse<ChatHeadEntity>> factoryMobile(
            @Field("id") int id
    );

    /**
     * Differs from addCollect in both path and field names: this one posts id and type to
     * 09_collect_factory, so the two are not interchangeable.
     */
    @POST("pcc/user/09_collect_factory")
    @FormUrlEncoded
    Observable<ApiResponse<String>> collectFactory(
            @Field("id") int id,
            @Field("type") int type
    );

    @POST("pcc/user/08_factory_info")
    @FormUrlEncoded
    Observable<ApiResponse<FirmDesEntity>> factoryInfo(
            @Field("id") int id
    );
    @POST("pcc/home/04_more_trade_info")
    @FormUrlEncoded
    Observable<ApiResponse<HotDesEntity>> hotInfo(
            @Field("id") int id
    );
    @POST("pcc/home/05_comment_more_trade")
    @FormUrlEncoded
    Observable<ApiResponse<String>> hotInfoComment(
            @Field("id") int id,
            @Field("content") String content
    );

    @POST("pcc/home/03_more_trade")
    @FormUrlEncoded
    Observable<ApiResponse<HotEntity>> hotList(
            @Field("page") int page,
            @Field("size") int size
    );
    @POST("pcc/user/03_getMyInfo")
    Observable<ApiResponse<UserInfoEntity>> userInfo(

    );
    @POST("pcc/user/07_c_w_f_modify_my_info_log")
    @FormUrlEncoded
    Observable<ApiResponse<String>> infoImg(
            @Field("headImage") String headImage
    );

    /**
     * Returns ProEnEntity, the same type as findFactory and myProductInfo, so the three responses
     * share one model.
     */
    @POST("pcc/user/16_collect_find")
    @FormUrlEncoded
    Observable<ApiResponse<ProEnEntity>> getCollectList(
            @Field("type") int type,
            @Field("page") int page,
            @Field("size") int size
    );
    @POST("pcc/user/15_add_collect")
    @FormUrlEncoded
    Observable<ApiResponse<String>> addCollect(
            @Field("collectObjectId") int collectObjectId,
            @Field("type") int type

    );
    /**
     * The four address lookups take no input; getAddressOne and getAddressFour expect
     * List<SortModel> while getAddressOne2 and getAddressThere expect ArrayList<AddressEntity>,
     * and the converter builds whichever element type is declared, so each generic has to match
     * its path's reply.
     */
    @POST("pcc/comm/01_get_three_one")
    Observable<ApiResponse<List<SortModel>>> getAddressOne(

    );
    @POST("pcc/comm/02_get_three_two")
    Observable<ApiResponse<ArrayList<AddressEntity>>> getAddressOne2(

    );
    @POST("pcc/comm/03_get_three_level")
    Observable<ApiResponse<ArrayList<AddressEntity>>> getAddressThere(

    );
    @POST("pcc/comm/04_get_three_level")
    Observable<ApiResponse<List<SortModel>>> getAddressFour(

    );
    /**
     * Shares the ProUpEntity body with etProduct; only the path, 01_add_product versus
     * 04_product_modify, separates the two calls.
     */
    @POST("pcc/product/01_add_product")
    Observable<ApiResponse<String>> addProduct(
            @Body ProUpEntity mProUpEntity

    );

    /**
     * pdList and pdMyList take the same PcmPileFindVo filter but read replies as PdDLEntity and
     * PtDxEntity respectively, so one filter object can feed either call.
     */
    @POST("pcc/pile/01_pile_find")
    Observable<ApiResponse<PdDLEntity>> pdList(
            @Body PcmPileFindVo mPcmPileFindVo

    );
    @POST("pcc/pile/04_my_pile_find")
    Observable<ApiResponse<PtDxEntity>> pdMyList(
            @Body PcmPileFindVo mPcmPileFindVo

    );
    /**
     * ptDetail and ptMyDetail post the same id field and both yield PtDetailEntity; they differ
     * only in path.
     */
    @POST("pcc/pile/02_pile_info")
    @FormUrlEncoded
    Observable<ApiResponse<PtDetailEntity>> ptDetail(
            @Field("id") int id
    );
    @POST("pcc/pile/05_my_pile_info")
    @FormUrlEncoded
    Observable<ApiResponse<PtDetailEntity>> ptMyDetail(
            @Field("id") int id
    );
    @POST("pcc/pile/03_participation_pile")
    Observable<ApiResponse<String>> ptOrderUp(
            @Body PdOrderUpEntity mPdOrderUpEntity

    );
    /**
     * Release and modify send the same nested ZpLEntity.ZpListEntity body, so only the chosen path
     * decides which operation runs.
     */
    @POST("pcc/rec/01_release")
    Observable<ApiResponse<String>> publicZp(
            @Body ZpLEntity.ZpListEntity mZpListEntity

    );
    @POST("pcc/rec/03_modify")
    Observable<ApiResponse<String>> publicChangeZp(
            @Body ZpLEntity.ZpListEntity mZpListEntity

    );
    /**
     * All four int fields are always sent; status and type cannot be omitted here, unlike
     * qzMyList's nullable status.
     */
    @POST("pcc/rec/02_release_find")
    @FormUrlEncoded
    Observable<ApiResponse<ZpLEntity>> getZpList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") int status,
            @Field("type") int type
    );
    /**
     * Uses the pcm prefix instead of pcc but still reads the reply as ZpLEntity, like getZpList.
     */
    @POST("pcm/position/type/list")
    @FormUrlEncoded
    Observable<ApiResponse<ZpLEntity>> getZpTypeList(
            @Field("page") int page,
            @Field("size") int size

    );

    @POST("pcc/rec/04_delete")
    @FormUrlEncoded
    Observable<ApiResponse<String>> delZp(
            @Field("id") int id

    );
    @POST("pcc/rec/05_forbidden_cause")
    @FormUrlEncoded
    Observable<ApiResponse<String>> seeZpCause(
            @Field("id") int id

    );
    @POST("pcc/rec/06_forbidden_status_modify")
    @FormUrlEncoded
    Observable<ApiResponse<String>> updateZp(
            @Field("id") int id,
            @Field("type") int type
    );
    /**
     * Same name as JkxClientService.getFollowService, which posts page and size to
     * pcm/follow/server/list; this one posts a BuyFollowServiceVoEntity body to
     * pcc/follow/01_buy_follow_service and returns only text.
     */
    @POST("pcc/follow/01_buy_follow_service")
    Observable<ApiResponse<String>> getFollowService(
            @Body BuyFollowServiceVoEntity mBuyFollowServiceVoEntity

    );
    @POST("pcc/follow/03_follow_info")
    @FormUrlEncoded
    Observable<ApiResponse<GdDMEntity>> getFollowServiceInfo(
            @Field("id") int id
    );
    @POST("pcc/follow/02_my_follow_find")
    @FormUrlEncoded
    Observable<ApiResponse<GdDEntity>> getFollowServiceList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") int status
    );
    @POST("pcc/follow/04_confirm_price")
    @FormUrlEncoded
    Observable<ApiResponse<String>> getFollowSurePrice(
            @Field("id") int id
    );
    /**
     * followEvaluate, wlScore and sjScore all post a score, an id and content, but the id field is
     * orderId here and in sjScore and logisticsId in wlScore, so they cannot share one call.
     */
    @POST("pcc/follow/05_follow_evaluate")
    @FormUrlEncoded
    Observable<ApiResponse<String>> followEvaluate(
            @Field("score") int score,
            @Field("orderId") int orderId,
            @Field("content") String content
    );
    /**
     * The form field is orderId here but id in wlCancel, so each cancel call must keep its own
     * field name.
     */
    @POST("pcc/follow/06_cancel_order")
    @FormUrlEncoded
    Observable<ApiResponse<String>> getFollowCancel(
            @Field("orderId") int orderId
    );
    @POST("pcc/comm/05_get_city_by_jwd")
    @FormUrlEncoded
    Observable<ApiResponse<GpsEntity>> getLoctionAddress(
            @Field("adCode") String adCode
    );
    @POST("pcc/follow/user/01_follow_find")
    @FormUrlEncoded
    Observable<ApiResponse<GdyLEntity>> gdyList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") int status
    );
    @POST("pcc/follow/user/02_follow_modify_dynamic")
    Observable<ApiResponse<String>> fbGdyStatu(
            @Body GdStatuUploadEntity mGdStatuUploadEntity

    );
    /**
     * Returns only the nested GdDMEntity.OrderFollowDynamics list for an order, while gdyInfo
     * returns the whole GdDMEntity for the same orderId.
     */
    @POST("pcc/follow/user/03_follow_dynamic_find")
    @FormUrlEncoded
    Observable<ApiResponse<List<GdDMEntity.OrderFollowDynamics>>> gdStatuList(
            @Field("orderId") int orderId
    );
    @POST("pcc/follow/user/04_follow_order_info")
    @FormUrlEncoded
    Observable<ApiResponse<GdDMEntity>> gdyInfo(
            @Field("orderId") int orderId
    );
    /**
     * Five fields in this order; with Retrofit's default string conversion allCost goes out
     * through Double.toString, so 100 becomes "100.0" and 12.5 stays "12.5".
     */
    @POST("pcc/follow/user/05_follow_order_success")
    @FormUrlEncoded
    Observable<ApiResponse<String>> gdyServiceFinish(
            @Field("allCost") double allCost,
            @Field("content") String content,
            @Field("orderId") int orderId,
            @Field("productNum") int productNum,
            @Field("score") int score
    );
    @POST("pcc/product/02_my_product_find")
    @FormUrlEncoded
    Observable<ApiResponse<ProEnEntity>> myProductInfo(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") int status
    );

    @POST("pcc/product/03_product_info")
    @FormUrlEncoded
    Observable<ApiResponse<ProductEntity>> productInfo(
            @Field("id") int id
    );
    @POST("pcc/product/05_product_status_modify")
    @FormUrlEncoded
    Observable<ApiResponse<String>> myProductUpDown(
            @Field("id") int id,
            @Field("status") int status
    );
    @POST("pcc/product/07_product_delete")
    @FormUrlEncoded
    Observable<ApiResponse<String>> myProductDel(
            @Field("id") int id
    );
    @POST("pcc/product/04_product_modify")
    Observable<ApiResponse<String>> etProduct(
            @Body ProUpEntity mProUpEntity

    );
    /**
     * publicWl and publicWlXg send the same WlEntity body to the release and modify paths, so one
     * filled object can go to either.
     */
    @POST("pcc/logistics/01_release_logistics")
    Observable<ApiResponse<String>> publicWl(
            @Body WlEntity mWlEntity

    );
    /**
     * myWlList, wlInfo and sjInfo all read WlMyEntity, so a change to that model touches all three
     * replies.
     */
    @POST("pcc/logistics/02_release_find")
    @FormUrlEncoded
    Observable<ApiResponse<WlMyEntity>> myWlList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") int status
    );
    @POST("pcc/logistics/03_release_modify")
    Observable<ApiResponse<String>> publicWlXg(
            @Body WlEntity mWlEntity

    );
    @POST("pcc/logistics/04_cancel_order")
    @FormUrlEncoded
    Observable<ApiResponse<String>> wlCancel(
            @Field("id") int id
    );
    @POST("pcc/logistics/05_logistics_info")
    @FormUrlEncoded
    Observable<ApiResponse<WlMyEntity>> wlInfo(
            @Field("id") int id
    );
    @POST("pcc/logistics/06_logistics_comment")
    @FormUrlEncoded
    Observable<ApiResponse<String>> wlScore(
            @Field("score") int score,
            @Field("logisticsId") int logisticsId,
            @Field("content") String content
    );
    @POST("pcc/user/26_issue_feedback")
    Observable<ApiResponse<String>> feedbackUpload(
            @Body FeedBackEntity mFeedBackEntity

    );
    /**
     * Returns the images as a list of ImageEntity, while uploadFactoryImages takes them back as
     * one sysFiles String, so the caller must encode the set into a single text value.
     */
    @POST("pcc/user/04_getFactoryImages")
    Observable<ApiResponse<List<ImageEntity>>> getFactoryImages(

    );



    @POST("pcc/user/05_upload_factory_images")
    @FormUrlEncoded
    Observable<ApiResponse<String>> uploadFactoryImages(
            @Field("sysFiles") String sysFiles
    );


    /**
     * Posts a UserInfoEntity, the same model userInfo returns, as the request body.
     */
    @POST("pcc/user/06_factory_modify_my_info")
    Observable<ApiResponse<String>> updateFactoyInfo(
            @Body UserInfoEntity mUserInfoEntity

    );


    @POST("pcc/user/02_twoAuth")
    Observable<ApiResponse<String>> auth(
            @Body AuthEntity mAuthEntity

    );
    /**
     * mobile is a primitive long here and so always sent, unlike verify in JkxClientService, whose
     * boxed Long can be null and then dropped.
     */
    @POST("pcc/user/13_modify_mobile")
    @FormUrlEncoded
    Observable<ApiResponse<String>> changeMobile(
            @Field("code") int code,
            @Field("mobile") long mobile
    );
    /**
     * Both arguments are Strings in newPassword, oldPassword order; swapping them at a call site
     * still compiles and sends each password under the other's name.
     */
    @POST("pcc/user/14_modify_password")
    @FormUrlEncoded
    Observable<ApiResponse<String>> changgPwd(
            @Field("newPassword") String newPassword,
            @Field("oldPassword") String oldPassword
    );

    @POST("pcc/user/chauffeur/02_chauffeur_logistics_info")
    @FormUrlEncoded
    Observable<ApiResponse<WlMyEntity>> sjInfo(
            @Field("id") int id
    );
    /**
     * Paged chauffeur list read as SjDEntity, while its detail call sjInfo returns WlMyEntity
     * instead.
     */
    @POST("pcc/user/chauffeur/01_chauffeur_logistics_find")
    @FormUrlEncoded
    Observable<ApiResponse<SjDEntity>> sjList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") int status
    );
    @POST("pcc/user/chauffeur/04_chauffeur_evaluate")
    @FormUrlEncoded
    Observable<ApiResponse<String>> sjScore(
            @Field("score") int score,
            @Field("orderId") int orderId,
            @Field("content") String content
    );
    /**
     * images is one String field, so several images must already be joined into a single value by
     * the caller; a null comment or images is omitted from the form.
     */
    @POST("pcc/user/chauffeur/03_succeed_service")
    @FormUrlEncoded
    Observable<ApiResponse<String>> sjSd(
            @Field("comment") String comment,
            @Field("id") int id,
            @Field("images") String images
    );
    @POST("pcc/user/chauffeur/05_chauffeur_take")
    @FormUrlEncoded
    Observable<ApiResponse<String>> sjJD(
            @Field("id") int id

    );
    /**
     * publishQz and cgQz share the PublicQzEntity body; only 01_publish_circle versus
     * 07_circle_modify distinguishes them.
     */
    @POST("pcc/circle/01_publish_circle")
    Observable<ApiResponse<String>> publishQz(
            @Body PublicQzEntity mPublicQzEntity

    );
    @POST("pcc/circle/07_circle_modify")
    Observable<ApiResponse<String>> cgQz(
            @Body PublicQzEntity mPublicQzEntity

    );
    @POST("pcc/circle/05_circle_delete")
    @FormUrlEncoded
    Observable<ApiResponse<String>> deleteQz(
            @Field("id") int id
    );
    @POST("pcc/circle/06_circle_forbidden_cause")
    @FormUrlEncoded
    Observable<ApiResponse<String>> causeQz(
            @Field("id") int id
    );
    /**
     * status is a boxed Integer, so passing null omits it: qzMyList(1, 10, null) posts only page=1
     * and size=10.
     */
    @POST("pcc/circle/02_circle_find")
    @FormUrlEncoded
    Observable<ApiResponse<QzDEntity>> qzMyList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("status") Integer status
    );
    @POST("pcc/circle/03_circle_shut")
    @FormUrlEncoded
    Observable<ApiResponse<String>> updownQz(
            @Field("id") int id,
            @Field("status") int status

    );
    @POST("pcc/circle/04_circle_info")
    @FormUrlEncoded
    Observable<ApiResponse<QzDetailEntity>> qzDetail(
            @Field("id") int id

    );

    /**
     * type is always sent while a null title is dropped, so qzList(1, 10, 0, null) posts page,
     * size and type only.
     */
    @POST("pcc/circle/08_all_circle_find")
    @FormUrlEncoded
    Observable<ApiResponse<QzDEntity>> qzList(
            @Field("page") int page,
            @Field("size") int size,
            @Field("type") int type,
            @Field("title") String title
    );
    /**
     * Despite the worker path, the reply is read as ZpLEntity, the same model as getZpList;
     * zpListx reads ZpATLEntity instead.
     */
    @POST("pcc/user/worker/01_recruitment_information_find")
    @FormUrlEncoded
    Observable<ApiResponse<ZpLEntity>> qzListx(
            @Field("page") int page,
            @Field("size") int size,
            @Field("name") String name
    );
    @POST("pcc/user/worker/02_recruitment_information_info")
    @FormUrlEncoded
    Observable<ApiResponse<QzzTEntity>> qzzInfo(
            @Field("id") int id
    );
    /**
     * Reads the vitae as WorkerVitaeVoEntity, the same type qzAddUpdate posts and qzzWorkInfo
     * returns, so a fetched object has the shape the update call expects.
     */
    @POST("pcc/user/worker/03_worker_my_vitae")
    Observable<ApiResponse<WorkerVitaeVoEntity>> qzzMyJl(

    );
    @POST("pcc/user/worker/04_worker_my_vitae_add_or_modify")
    Observable<ApiResponse<String>> qzAddUpdate(
            @Body WorkerVitaeVoEntity WorkerVitaeVoEntity

    );

    @POST("pcc/user/worker/05_worker_my_finish")
    Observable<ApiResponse<String>> qzFindWorks(
    );
    @POST("pcc/rec/07_worker_find")
    @FormUrlEncoded
    Observable<ApiResponse<ZpATLEntity>> zpListx(
            @Field("page") int page,
            @Field("size") int size,
            @Field("name") String name
    );
    @POST("pcc/rec/08_worker_info")
    @FormUrlEncoded
    Observable<ApiResponse<WorkerVitaeVoEntity>> qzzWorkInfo(
            @Field("id") int id
    );
    @POST("pcc/user/10_report_factory")
    Observable<ApiResponse<String>> reportFactory(
            @Body ReportFactoryEntity mReportFactoryEntity

    );
    @POST("pcc/user/31_buy_member")
    @FormUrlEncoded
    Observable<ApiResponse<String>> buyMember(
            @Field("id") int id

    );
    @POST("pcc/user/27_get_member_price")
    Observable<ApiResponse<ArrayList<VipEntity>>> getVipPrice(
    );
    /**
     * Both payment calls post only orderNum; this one returns the reply as text, while wechatPay
     * reads it into WechatEntity.
     */
    @POST("pcc/zfb/test/01_get_auth")
    @FormUrlEncoded
    Observable<ApiResponse<String>> apliyPay(
            @Field("orderNum") String orderNum

    );
    @POST("pcc/zfb/test/02_get_wx_auth")
    @FormUrlEncoded
    Observable<ApiResponse<WechatEntity>> wechatPay(
            @Field("orderNum") String orderNum

    );
    @POST("pcc/user/32_my_transaction_record")
    @FormUrlEncoded
    Observable<ApiResponse<TransAEntity>> transsactionList(
            @Field("page") int page,
            @Field("size") int size

    );

    /**
     * version is an int, so it must be a whole number such as 12, not a dotted string like "1.2".
     */
    @POST("pcc/user/99_detection_update")
    @FormUrlEncoded
    Observable<ApiResponse<UpdateEntity>> updateApp(
            @Field("version") int version
    );


    /**
     * mobiles is a single String field, so any list of numbers has to be combined into one value
     * before the call; the reply is a List of ChatHeadEntity.
     */
    @POST("pcc/user/28_get_message_find")
    @FormUrlEncoded
    Observable<ApiResponse<List<ChatHeadEntity>>> getMesageList(
            @Field("mobiles") String mobiles

    );
    @POST("pcc/user/29_message_set")
    @FormUrlEncoded
    Observable<ApiResponse<String>> messageSet(
            @Field("type") int type

    );
    @POST("pcc/user/30_bound_wx")
    @FormUrlEncoded
    Observable<ApiResponse<String>> boundWx(
            @Field("unionId") String unionId,
            @Field("type") int type
    );
    /**
     * This path starts with server/ rather than pcc/ or pcm/, but still resolves against the same
     * base URL as every other method here.
     */
    @POST("server/mobile/list")
    @FormUrlEncoded
    Observable<ApiResponse<TelEntity>> getMobileList(
            @Field("page") int page,
            @Field("size") int size
    );
    /**
     * Paged notification list under pcm, read as MsgEntity; page and size are both always sent.
     */
    @POST("pcm/notification/list")
    @FormUrlEncoded
    Observable<ApiResponse<MsgEntity>> getMsgList(
            @Field("page") int page,
            @Field("size") int size

    );
}
