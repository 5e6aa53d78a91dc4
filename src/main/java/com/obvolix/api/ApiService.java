/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, covering the home page, puja
 * sign-ups, courses and exams, account and login, cart, addresses, orders, refunds, invoices and
 * mall browsing. Retrofit turns each method into a request from its annotations. Paths start with
 * "/", so they resolve against the host root of whatever base URL the Retrofit instance uses, not
 * against a base path. Inputs travel as query strings, form fields, multipart part maps or a raw
 * RequestBody. Most methods return an RxJava 1 Observable of a BaseBean envelope, while a few
 * return a Call that the caller must execute or enqueue itself.
 */
package com.obvolix.api;

import com.obvolix.bean.AdvertisingBean;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.bean.UserBean;
import com.obvolix.chat.service.bean.AhqListBean;
import com.obvolix.culturalandcreative.bean.AddOrderBean;
import com.obvolix.culturalandcreative.bean.AddressDetailsBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.BalanceBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.CheckStockBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.CreateOrderBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.culturalandcreative.bean.LogisticsCompanyBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;
import com.obvolix.culturalandcreative.bean.SubOrderBean;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.bean.ExaminationBean;
import com.obvolix.effort.examination.bean.FillExamBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.effort.examination.bean.NewFillInformationBean;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBeans;
import com.obvolix.effort.listofinstitutions.bean.ChangeCityBean;
import com.obvolix.effort.listofinstitutions.bean.ListOfInstitutionsBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.effort.segment.bean.ActivityHotResponse;
import com.obvolix.effort.segment.bean.ExamAnnouncementBean;
import com.obvolix.effort.segment.bean.HotWordResponse;
import com.obvolix.found.bean.BlessingWordsBean;
import com.obvolix.found.bean.BuddhismActListBean;
import com.obvolix.found.bean.BuddhismActPastReviewListBean;
import com.obvolix.found.bean.BuddhismTimeIntervalBean;
import com.obvolix.found.bean.BuddhistLevelFourBean;
import com.obvolix.found.bean.NewBuddhistCeremonyClassifyBean;
import com.obvolix.found.bean.SelectTimeBean;
import com.obvolix.login.bean.OtherBindListBean;
import com.obvolix.mine.bean.AccountBalanceBean;
import com.obvolix.mine.bean.BottomModelBean;
import com.obvolix.mine.bean.ExamVoucherBean;
import com.obvolix.mine.bean.IncreaseTicketBean;
import com.obvolix.mine.bean.KungFuArchivesBean;
import com.obvolix.mine.bean.MprDetailsBean;
import com.obvolix.mine.bean.MyActivitiesBean;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.mine.bean.MyPujaBean;
import com.obvolix.mine.bean.MyPujaBeans;
import com.obvolix.mine.bean.OfflineRegistrationBean;
import com.obvolix.mine.bean.PayDetailsListGroupBean;
import com.obvolix.mine.bean.PayResultBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.bean.PurchasedBean;
import com.obvolix.mine.bean.RPManualTokenBean;
import com.obvolix.mine.bean.ShopAttentionBean;
import com.obvolix.mine.bean.StoreSettlementBean;
import com.obvolix.mine.bean.VerifiedBean;
import com.obvolix.mine.bean.WatchHistoryBean;
import com.obvolix.versionupdate.bean.VersionBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Describe: 接口定义
 */
public interface ApiService {
    //****************************************************************************首页**********************//
    //功夫展示
    @GET("/application/kungFuArchivesIcon")
    Observable<BaseBean<Boolean>> getKungFuArchivesIcon();

    /**
     * Takes no parameters, so the server must pick the user from the request itself, for example
     * from headers added elsewhere. Shares the kungFuArchives path family with the modify call
     * below.
     */
    @GET("/user/kungFuArchivesInfo")
    Observable<BaseBean<KungFuArchivesBean>> getKungFuArchivesInfo();

    /**
     * Sends fourteen form fields; Retrofit drops any field whose value is null, so passing null
     * leaves that field out rather than sending it empty. All parameters are Strings in a fixed
     * order, so the compiler will not catch two swapped arguments, such as mail and wechat.
     */
    @FormUrlEncoded
    @POST("/user/kungFuArchivesModify")
    Observable<BaseBean<String>> putKungFuArchivesModify(@Field("avatar") String avatar,
                                                         @Field("certName") String certName,
                                                         @Field("nationality") String nationality,
                                                         @Field("nation") String nation,
                                                         @Field("kungfuYear") String kungfuYear,
                                                         @Field("kungfuMaster") String kungfuMaster,
                                                         @Field("education") String education,
                                                         @Field("hometown") String hometown,
                                                         @Field("wechat") String wechat,
                                                         @Field("mail") String mail,
                                                         @Field("address") String address,
                                                         @Field("employer") String employer,
                                                         @Field("healthCondition") String healthCondition,
                                                         @Field("introduction") String introduction);

    /**
     * Same path as getCourseListAdvanced; only the extra filter differs, isNew here and isDelicate
     * there. A null isNew is left out of the query string.
     */
    @GET("/course/list")
    Observable<BaseBean<BaseManyListBean<CourseListBean>>> getCourseListNovice(@Query("pageNum") int pageNum,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("isNew") String isNew);

    /**
     * Paged like getCourseListNovice, but filters on isDelicate. Both methods decode into the same
     * BaseManyListBean of CourseListBean.
     */
    @GET("/course/list")
    Observable<BaseBean<BaseManyListBean<CourseListBean>>> getCourseListAdvanced(@Query("pageNum") int pageNum,
                                                                               @Query("pageSize") int pageSize,
                                                                               @Query("isDelicate") String isDelicate);
    //新品
    @GET("/goods/newList")
    Observable<BaseBean<ProductListBean>> getNewcomerProduct(@Query("pageNum") int pageNum,
                                                             @Query("pageSize") int pageSize);
    //精选
    @GET("/goods/delicateList")
    Observable<BaseBean<ProductListBean>> getMoreStrictSelectionProduct(@Query("pageNum") int pageNum,
                                                                        @Query("pageSize") int pageSize);

    /**
     * Both parameters are primitive ints, so module and fieldId are always sent; a zero is sent as
     * "0", not omitted.
     */
    @GET("/banner/list")
    Observable<BaseBean<ImageViewPagerBean>> getBannerList(@Query("module") int module, @Query("fieldId") int fieldId);

    /**
     * Plain GET with no inputs; the AchievementsResponse comes back inside the BaseBean envelope.
     */
    @GET("/level/achievements")
    Observable<BaseBean<AchievementsResponse>> achievements();

    /**
     * No query parameters; returns the hot-activity payload wrapped in BaseBean.
     */
    @GET("/activity/hot")
    Observable<BaseBean<ActivityHotResponse>> applicationsHot();

    /**
     * Returns a bare List inside BaseBean rather than a paged list bean, so no page parameters
     * apply.
     */
    @GET("/application/offlineList")
    Observable<BaseBean<List<OfflineRegistrationBean>>> getOfflineList();

    /**
     * Fetches open-screen content with no parameters and decodes it into AdvertisingBean.
     */
    @GET("/openScreen/list")
    Observable<BaseBean<AdvertisingBean>> getAdvertising();
    //****************************************************************************首页 END*******************//


    @POST("/applyClub/info")
    Observable<BaseBean<StoreSettlementBean>> storeSettlement();

    /**
     * The RequestBody is sent as built, so the caller sets both the content type and the encoding
     * of the shop application.
     */
    @POST("/applyClub/add")
    Observable<BaseBean<String>> applyForShop(@Body RequestBody requestBody);

    /**
     * Decodes into the nested ListBean type of ImageViewPagerBean, the same item type the banner
     * list uses.
     */
    @GET("/puja/notice")
    Observable<BaseBean<List<ImageViewPagerBean.ListBean>>> getPujaNoticeList();

    /**
     * The raw body is posted unchanged; the caller must build it in the format the server expects.
     */
    @POST("/puja/signUp")
    Observable<BaseBean<String>> pujaSignUp(@Body RequestBody requestBody);

    /**
     * Overload without type; use it when no type filter is wanted, since the other overload's int
     * type is always sent.
     */
    @GET("/puja/list")
    Observable<BaseBean<BaseListBean<BuddhismActListBean>>> buddhismActivityList(@Query("startTime") String startTime,
                                                                                 @Query("endTime") String endTime,
                                                                                 @Query("pageNum") int pageNum,
                                                                                 @Query("pageSize") int pageSize);

    /**
     * Adds an int type filter to the same /puja/list query. Because an int cannot be null, this
     * overload always sends type, for example type=0, and the shorter overload is the only way to
     * omit it.
     */
    @GET("/puja/list")
    Observable<BaseBean<BaseListBean<BuddhismActListBean>>> buddhismActivityList(@Query("startTime") String startTime,
                                                                                 @Query("endTime") String endTime,
                                                                                 @Query("type") int type,
                                                                                 @Query("pageNum") int pageNum,
                                                                                 @Query("pageSize") int pageSize);

    /**
     * Takes no label, unlike pastReviewTimeInterval, yet decodes into the same
     * BuddhismTimeIntervalBean.
     */
    @GET("/puja/timeInterval")
    Observable<BaseBean<BuddhismTimeIntervalBean>> buddhismTimeInterval();


    /**
     * 我的佛事(法会)报名收藏列表
     */
    @GET("/puja/collection")
    Observable<BaseBean<MyPujaBean>> getPujaCollectList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 过往回顾时间区间列表
     *
     * @param ownedLabel 所属标签 0 佛事（法会） 1法事（功德）
     */
    @GET("/puja/pastReviewTime")
    Observable<BaseBean<BuddhismTimeIntervalBean>> pastReviewTimeInterval(@Query("ownedLabel") String ownedLabel);

    /**
     * 过往回顾列表
     *
     * @param ownedLabel 所属标签 0 佛事（法会） 1法事（功德）
     * @param year       年 2020
     */
    @GET("/puja/pastReviewList")
    Observable<BaseBean<BaseListBean<BuddhismActPastReviewListBean>>> getPujaPastReviewList(@Query("ownedLabel") String ownedLabel,
                                                                                            @Query("year") String year, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 我的佛事(法会)报名列表
     */
    @GET("/puja/signUpList")
    Observable<BaseBean<MyPujaBeans>> getMyPujaList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 搜索功德列表
     */
    @GET("/puja/search")
    Observable<BaseBean<BaseListBean<BuddhismActListBean>>> searchPujaActivityList(@Query("name") String name,
                                                                                    @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Looks up a sign-up by its orderCode; a null orderCode is dropped from the query string.
     */
    @GET("/puja/signUpOrderCodeInfo")
    Observable<BaseBean<MprDetailsBean>> pujaSignUpOrderCodeInfo(@Query("orderCode") String orderCode);

    /**
     * Sends only orderCode as a form field, and the reply is just a String inside BaseBean.
     */
    @FormUrlEncoded
    @POST("/puja/signUpUpdate")
    Observable<BaseBean<String>> putSignUpUpdate(@Field("orderCode") String orderCode);

    /**
     * The path sits under /applicationsApp, unlike most paths here, which start directly at their
     * module.
     */
    @GET("/applicationsApp/applications/notice")
    Observable<BaseBean<ExaminationBean>> getExamNoticeList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);



    //****************************************************************************活动 END********************//

    //****************************************************************************课程******************//

    @GET("/course/hotList")
    Observable<BaseBean<List<HotWordResponse>>> getHotWord();

    /**
     * Takes pageSize before pageNum, the reverse of most paged calls here; both are ints, so
     * swapped arguments compile silently.
     */
    @GET("/course/buyList")
    Observable<BaseBean<PurchasedBean>> getPurchased(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Same parameter order as getPurchased, pageSize first, then pageNum.
     */
    @GET("/course/historyList")
    Observable<BaseBean<WatchHistoryBean>> getWatchHistory(@Query("pageSize") int pageSize, @Query("pageNum") int pageNum);

    /**
     * Paging values are Strings here, so a null skips that parameter, and the caller must pass
     * numbers as text, such as "10" and "1".
     */
    @GET("/announcement/list")
    Observable<BaseBean<ExamAnnouncementBean>> getAnnouncement(@Query("pageSize") String pageSize, @Query("pageNum") String pageNum);

    /**
     * A null search string is left out of the query, so the server receives only the paging
     * values.
     */
    @GET("/applicationsApp/applications/get")
    Observable<BaseBean<RegisterInformationBean>> getRegisterInformationList(@Query("search") String search,
                                                                             @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    //****************************************************************************课程 END*******************//

    //****************************************************************************我的**********************//
    @GET("/user")
    Observable<BaseBean<PersonInforBean>> getPersonDate();

    /**
     * POSTs to /user/balance with no body and decodes into BalanceBean; getBalance hits the same
     * endpoint but decodes into AccountBalanceBean, so a server change affects both.
     */
    @POST("/user/balance")
    Observable<BaseBean<BalanceBean>> balance();

    /**
     * Sends logoutCode as a single form field.
     */
    @FormUrlEncoded
    @POST("/user/cancelLogout")
    Observable<BaseBean<String>> cancelLogout(@Field("logoutCode") String logoutCode);

    /**
     * Reads stored identity-check details; the request carries no parameters.
     */
    @GET("/idCardCheck/detail")
    Observable<BaseBean<VerifiedBean>> getVerifiedInforMation();

    /**
     * Despite the get prefix, this returns the reason as a String, with no input.
     */
    @GET("/idCardCheck/reason")
    Observable<BaseBean<String>> getVerified();

    /**
     * POSTs the verification data as a raw body; the get prefix does not mean a GET request.
     */
    @POST("/idCardCheck/save")
    Observable<BaseBean<String>> getCardverify(@Body RequestBody requestBody);

    /**
     * 实名认证接口授权
     */
    @POST("/idCardCheck/RPManualToken")
    Observable<BaseBean<RPManualTokenBean>> RPManualToken();

    /**
     * 实名认证：查询H5核身结果
     * @param BizId 之前生成的授权值
     */
    @POST("/idCardCheck/RPManualVerifyResult")
    @FormUrlEncoded
    Observable<BaseBean<String>> RPManualVerifyResult(@Field("BizId") String BizId);

    /**
     * Each map key becomes a multipart part name, and each RequestBody supplies that part's
     * content and type. The server's updated profile comes back as PersonInforBean.
     */
    @Multipart
    @POST("/user/update")
    Observable<BaseBean<PersonInforBean>> updatePersonDate(@PartMap Map<String, RequestBody> map);

    /**
     * Sends phoneNumber, password and clearPassword as form fields; a null value is omitted rather
     * than sent empty.
     */
    @FormUrlEncoded
    @POST("/login/passwordLogin")
    Observable<BaseBean<UserBean>> userLogin(@Field("phoneNumber") String phoneNumber, @Field("password") String password, @Field("clearPassword") String clearPassword);

    /**
     * Posted with no body; its MyCountBean result type is the same one whetherToSet decodes from
     * /user/payPasswordStatus.
     */
    @POST("/order/getCount")
    Observable<BaseBean<MyCountBean>> getMineDate();

    /**
     * All three arguments are Strings in the order password, newPassword, clearPassword, so a
     * mix-up is not caught at compile time.
     */
    @FormUrlEncoded
    @POST("/user/updatePassword")
    Observable<BaseBean<PersonInforBean>> updatePassword(@Field("password") String password, @Field("newPassword") String newPassword, @Field("clearPassword") String clearPassword);

    /**
     * Overloaded by argument type: passing a Map selects this multipart login-password reset,
     * while passing a RequestBody selects the pay-password reset on /user/payPasswordForget.
     */
    @Multipart
    @POST("/login/forgetPassword")
    Observable<BaseBean<PersonInforBean>> forgetPassword(@PartMap Map<String, RequestBody> map);

    /**
     * The map's keys become multipart part names; the caller decides which fields are sent.
     */
    @Multipart
    @POST("/common/codeCheck")
    Observable<BaseBean<String>> appCodeCheck(@PartMap Map<String, RequestBody> map);

    /**
     * Returns a Call of BottomModelBean with no BaseBean envelope, so the response is decoded
     * straight into that type and the caller must run the Call.
     */
    @POST("/common/bottomModel")
    Call<BottomModelBean> bottomModel();

    /**
     * Returned as a Call rather than an Observable, so the caller can run it synchronously with
     * execute() or asynchronously with enqueue().
     */
    @GET("/login/refreshToken")
    Call<BaseBean<UserBean>> refreshToken();

    /**
     * 查询购物车列表
     */
    @GET("/cart/list")
    Observable<BaseBean<CartListBean>> getCarList();

    /**
     * 上下架验证库存
     */
    @GET("/goods/checkStock")
    Observable<BaseBean<BaseBean<Integer>>> checkStock(@Query("goodsId") int goodsId,
                                                       @Query("num") int num);


    /**
     * 更换属性验证数量
     */
    @GET("/goods/checkStock")
    Observable<BaseBean<BaseBean<Integer>>> checkStock(@Query("goodsId") int goodsId,
                                                       @Query("num") int num,
                                                       @Query("attrId") int attrId);

    /**
     * 加入购物车
     */
    @POST("/cart/save")
    Observable<BaseBean<CartNumBean>> addCar(@Body RequestBody requestBody);

    /**
     * 删除购物车
     */
    @POST("/cart/delete")
    Observable<BaseBean<CartNumBean>> delCar(@Body RequestBody requestBody);

    /**
     * 更新购物车数量
     */
    @POST("/cart/updateNum")
    Observable<BaseBean<CheckStockBean>> cartUpdateNum(@Body RequestBody requestBody);

    /**
     * 更改属性
     */
    @POST("/cart/updateAttr")
    Observable<BaseBean<String>> changeGoodsAttr(@Body RequestBody requestBody);

    /**
     * 添加收货地址
     */
    @POST("/address/add")
    Observable<BaseBean<String>> addAddress(@Body RequestBody requestBody);

    /**
     * 收货地址详情
     */
    @POST("/address/info")
    Observable<BaseBean<AddressDetailsBean>> getAddressInfo(@Body RequestBody requestBody);

    /**
     * 更改收货地址
     */
    @POST("/address/edit")
    Observable<BaseBean<String>> editAddress(@Body RequestBody requestBody);

    /**
     * 删除收货地址
     */
    @POST("/address/delete")
    Observable<BaseBean<String>> delAddress(@Body RequestBody requestBody);

    /**
     * 收货地址列表
     */
    @GET("/address/list")
    Observable<BaseBean<AddressListBean>> addressList();

    /**
     * 商品详情
     */
    @GET("/goods/detail")
    Observable<BaseBean<BaseBean<GoodsInfoBean>>> getGoodsInfo(@Query("id") String id);

    /**
     * 点赞
     */
    @POST("/praise/save")
    Observable<BaseBean<String>> saveLike(@Body RequestBody requestBody);

    /**
     * 删除点赞
     */
    @POST("/praise/delete")
    Observable<BaseBean<String>> deleteLike(@Body RequestBody requestBody);

    /**
     * 问一下客服
     */
    @GET("/club/detail")
    Observable<BaseBean<BaseBean<ClubInfoBean>>> getClubInfo(@Query("clubId") String clubId);

    /**
     * 收藏
     */
    @POST("/collection/save")
    Observable<BaseBean<String>> saveCollect(@Body RequestBody requestBody);

    /**
     * 删除收藏
     */
    @POST("/collection/delete")
    Observable<BaseBean<String>> deleteCollect(@Body RequestBody requestBody);

    /**
     * 选择支付获取信息
     */
    @FormUrlEncoded
    @POST("/shopapi/common/goods/getGoodsInvoice")
    Observable<BaseBean<GoodsInvoiceBean>> getGoodsInvoice(@Field("id") String id);

    /**
     * 获取物流列表
     */
    @GET("/common/logisticsList")
    Observable<BaseBean<LogisticsCompanyBean>> getLogisticsList();

    /**
     * 计算运费
     */
    @POST("/shipping/getShippingFee")
    Observable<BaseBean<ComputeGoodsFeeBean>> computeGoodsFee(@Body RequestBody requestBody);

    /**
     * 提交订单
     */
    @Multipart
    @POST("/shopapi/common/order/CreatOrder")
    Observable<BaseBean<CreateOrderBean>> creatOrder(@PartMap Map<String, RequestBody> map);

    /**
     * Takes the order id as the query parameter "id"; a null id is dropped from the URL.
     */
    @GET("/order/getInfoByOrderId")
    Observable<BaseBean<SubOrderBean>> getInfoByOrderId(@Query("id") String id);

    /**
     * The pay password is sent inside the caller-built body; the reply is only a String status
     * inside BaseBean.
     */
    @POST("/user/payPasswordCheck")
    Observable<BaseBean<String>> checkOutPwd(@Body RequestBody requestBody);


    @Multipart
    @POST("")
    Observable<BaseBean<PayResultBean>> balanceDeposit(@PartMap Map<String, RequestBody> map);

    /**
     * Login fields go as multipart parts built by the caller, and the result decodes into
     * UserBean.
     */
    @Multipart
    @POST("/login/codeLogin")
    Observable<BaseBean<UserBean>> codeLogin(@PartMap Map<String, RequestBody> map);

    /**
     * Registration uses the same multipart part-map pattern and UserBean result as codeLogin.
     */
    @Multipart
    @POST("/login/register")
    Observable<BaseBean<UserBean>> getRegister(@PartMap Map<String, RequestBody> map);

    /**
     * Requests a phone verification code; the part names and values come entirely from the map.
     */
    @Multipart
    @POST("/common/phoneVerifyCode")
    Observable<BaseBean<String>> getCode(@PartMap Map<String, RequestBody> map);

    /**
     * Returns a Call rather than an Observable; receiveMail is the only form field.
     */
    @FormUrlEncoded
    @POST("/common/sendMail")
    Call<BaseBean<String>> sendMail(@Field("receiveMail") String receiveMail);

    /**
     * Checks a phone number through multipart parts and returns only a String result.
     */
    @Multipart
    @POST("/login/phoneCheck")
    Observable<BaseBean<String>> getCheckPhone(@PartMap Map<String, RequestBody> map);

    /**
     * Overload without orderType. Retrofit skips null query values, so the four-argument overload
     * called with a null orderType produces the same request as this one.
     */
    @GET("/common/consumerDetail")
    Observable<BaseBean<BaseListBean<PayDetailsListGroupBean>>> consumerDetailsList(@Query("isMonth") String isMonth,
                                                                                    @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Adds an orderType filter. With isMonth "1", orderType "2", page 1 and size 10, the query
     * becomes isMonth=1&orderType=2&pageNum=1&pageSize=10; a null orderType would be left out.
     */
    @GET("/common/consumerDetail")
    Observable<BaseBean<BaseListBean<PayDetailsListGroupBean>>> consumerDetailsList(@Query("isMonth") String isMonth, @Query("orderType") String orderType,
                                                                                    @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    // 视频上传使用更长的超时时间
    @Headers({"REQUEST_TYPE_UPLOAD_VIDEO:true", "CONNECT_TIMEOUT:180000", "READ_TIMEOUT:180000", "WRITE_TIMEOUT:180000"})
    @Multipart
    @POST("/common/uploadImage")
    Call<BaseBean<String>> uploadVideo(@Part MultipartBody.Part file);

    /**
     * Hits the same /common/uploadImage path as uploadVideo, but without the
     * REQUEST_TYPE_UPLOAD_VIDEO and timeout headers that uploadVideo adds.
     */
    @Multipart
    @POST("/common/uploadImage")
    Call<BaseBean<String>> uploadImage(@Part MultipartBody.Part file);

    /**
     * otherCode and type travel as form fields, and a successful call decodes into UserBean.
     */
    @FormUrlEncoded
    @POST("/login/other")
    Observable<BaseBean<UserBean>> loginOther(@Field("otherCode") String otherCode, @Field("type") String type);

    /**
     * Same two form fields as loginOther, but returns only a String result.
     */
    @FormUrlEncoded
    @POST("/login/otherBind")
    Observable<BaseBean<String>> bind(@Field("otherCode") String otherCode, @Field("type") String type);

    /**
     * Sends phoneType as a form field to list bindings.
     */
    @FormUrlEncoded
    @POST("/login/otherBindList")
    Observable<BaseBean<OtherBindListBean>> otherBindList(@Field("phoneType") String phoneType);

    /**
     * Takes only the binding type, yet decodes into the same OtherBindListBean as otherBindList.
     */
    @FormUrlEncoded
    @POST("/login/otherBindCancel")
    Observable<BaseBean<OtherBindListBean>> otherBindCancel(@Field("type") String type);

    /**
     * The order to confirm is identified inside the caller-built body.
     */
    @POST("/order/receipt")
    Observable<BaseBean<String>> confirmReceipt(@Body RequestBody requestBody);

    /**
     * Posts to /collect/add, a different path from saveCollect's /collection/save.
     */
    @POST("/collect/add")
    Observable<BaseBean<String>> addCollect(@Body RequestBody requestBody);

    /**
     * Pairs with addCollect on the /collect paths, again using a raw body.
     */
    @POST("/collect/cancel")
    Observable<BaseBean<String>> cancelCollect(@Body RequestBody requestBody);

    /**
     * Returns AddOrderBean, unlike creatOrder, which posts a multipart map elsewhere and returns
     * CreateOrderBean.
     */
    @POST("/order/add")
    Observable<BaseBean<AddOrderBean>> addOrder(@Body RequestBody requestBody);


    /**
     * 批量删除订单
     */
    @FormUrlEncoded
    @POST("/shopapi/common/order/delOrder")
    Observable<BaseBean<String>> delOrder(@Field("id") String id);

    /**
     * Logs out with a GET carrying no parameters.
     */
    @GET("/login/quit")
    Observable<BaseBean<String>> signOut();

    /**
     * Sends the new number together with its verification code as form fields.
     */
    @FormUrlEncoded
    @POST("/user/changePhoneNumber")
    Observable<BaseBean<String>> replacePhoneNumber(@Field("newPhoneNumber") String newPhoneNumber, @Field("code") String code);

    /**
     * POST with no body; a separate path from the /login/quit used by signOut.
     */
    @POST("/user/logout")
    Observable<BaseBean<String>> userLogout();

    /**
     * Sends the form field order_id and decodes the reply as a single OrderDetialsBean.
     */
    @FormUrlEncoded
    @POST("/shopapi/common/order/OrderInfoNew")
    Observable<BaseBean<OrderDetialsBean>> orderInfo(@Field("order_id") String order_id);

    /**
     * Same path and field as orderInfo, but decodes into a BaseManyListBean of OrderDetialsBean,
     * so only one of the two shapes can match a given server reply.
     */
    @FormUrlEncoded
    @POST("/shopapi/common/order/OrderInfoNew")
    Observable<BaseBean<BaseManyListBean<OrderDetialsBean>>> orderInfoNew(@Field("order_id") String orderId);

    /**
     * Both arguments are Strings sent as order_id and cancel; a null cancel value is omitted.
     */
    @FormUrlEncoded
    @POST("/shopapi/common/order/CancelOrder")
    Observable<BaseBean<String>> cancelOrder(@Field("order_id") String order_id, @Field("cancel") String cancel);

    /**
     * 售后订单详情
     */
    @FormUrlEncoded
    @POST("/refund/info")
    Observable<BaseBean<ReturnDetailsBean>> getRefundInfo(@Field("orderId") String orderId);

    /**
     * /refund/add申请售后
     */
    @POST("/refund/add")
    Observable<BaseBean<List>> addRefund(@Body RequestBody body);

    /**
     * /refund/sendGoods退货处理无误，发送物流信息
     */
    @POST("/refund/sendGoods")
    Observable<BaseBean<String>> sendRefundGoods(@Body RequestBody body);

    /**
     * /refund/cancel取消售后申请
     */
    @FormUrlEncoded
    @POST("/refund/cancel")
    Observable<BaseBean<List>> cannelRefund(@Field("id") String id);

    /**
     * Shares the /user/balance endpoint with balance(), but decodes the reply into
     * AccountBalanceBean.
     */
    @POST("/user/balance")
    Observable<BaseBean<AccountBalanceBean>> getBalance();

    /**
     * 查询发票
     */
    @GET("/invoice/list")
    Observable<BaseBean<OrderDetailsBean>> getOrderInvoiceList(@Query("orderCarId") String orderCarId);

    /**
     * 补开发票
     */
    @POST("/invoice/add")
    Observable<BaseBean<String>> makeUpInvoicing(@Body RequestBody body);

    /**
     * 发票信息
     */
    @FormUrlEncoded
    @POST("/invoice/info")
    Observable<BaseBean<ReplaceInvoiceBean>> invoiceInfo(@Field("orderId") String orderId,
                                                         @Field("clubId") String clubId);

    /**
     * 修改发票
     */
    @POST("/invoice/edit")
    Observable<BaseBean<String>> editInvoice(@Body RequestBody body);

    /**
     * 更换发票
     */
    @POST("/invoice/change")
    Observable<BaseBean<String>> changeInvoice(@Body RequestBody body);

    /**
     * 考试证明列表
     */
    @FormUrlEncoded
    @POST("/pay/examProofList")
    Observable<BaseBean<ExamVoucherBean>> getExamProofList(@Field("pageSize") String pageSize, @Field("pageNum") String pageNum);

    /**
     * 接口描述:最新成绩
     */
    @GET("/achievement/list")
    Observable<BaseBean<ResultinQuiryBean>> getExamList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);


    /**
     * 接口描述:最新成绩详情列表
     */
    @GET("/achievement/detail")
    Observable<BaseBean<ResultinQuiryBeans>> getExamListDetials(@Query("id") String id);

    /**
     * Paged with pageNum before pageSize, the reverse of getPurchased and getWatchHistory.
     */
    @GET("/user/myCertificate")
    Observable<BaseBean<CertificateQueryBean>> getCertificateList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    //添加资质
    @POST("/qualification/add")
    Observable<BaseBean<String>> addQualifications(@Body RequestBody body);

    //查询资质
    @POST("/qualification/info")
    Observable<BaseBean<IncreaseTicketBean>> getIncreaseTicket();

    //检查支付密码的状态
    @POST("/user/payPasswordStatus")
    Observable<BaseBean<MyCountBean>> whetherToSet();

    //设置支付密码
    @POST("/user/payPasswordSetting")
    Observable<BaseBean<String>> settingPassword(@Body RequestBody body);
    //修改支付密码
    @POST("/user/payPasswordModify")
    Observable<BaseBean<String>> updatePayPassword(@Body RequestBody requestBody);

    //忘记支付密码
    @POST("/user/payPasswordForget")
    Observable<BaseBean<String>> forgetPassword(@Body RequestBody requestBody);

    /**
     * 我的收藏   0店铺 1商品
     */
    @GET("/collect/getList")
    Observable<BaseBean<ShopAttentionBean>> getShopAttention(@Query("type") String type, @Query("pageSize") String pageSize,
                                                             @Query("pageNum") String pageNum);


    //添加评价
    @POST("/evaluate/add")
    Observable<BaseBean<String>> addEvaluate(@Body RequestBody body);
    //添加评价
    @FormUrlEncoded
    @POST("/evaluate/add")
    Observable<BaseBean<String>> addEvaluate(@Field("order_id") int orderId,
                                             @Field("club_star") float clubStar,
                                             @Field("goods_star") float goodsStar);

    //删除售后订单
    @POST("/refund/delete")
    @FormUrlEncoded
    Observable<BaseBean<String>> delRefundOrder(@Field("id") String id);


    /**
     * Shares NationAndEducationBean with getNation, so one bean type carries either list.
     */
    @GET("/common/educationData")
    Observable<BaseBean<NationAndEducationBean>> getEducation();

    /**
     * 基本信息添加
     */
    @POST("/application/save")
    Observable<BaseBean<FillExamBean>> uploadInformation(@Body RequestBody body);

    /**
     * Returns the same NationAndEducationBean type as getEducation, fetched from a different path.
     */
    @GET("/common/nationData")
    Observable<BaseBean<NationAndEducationBean>> getNation();

    /**
     * 查看武僧称号
     *
     */
    @FormUrlEncoded
    @POST("/application/info")
    Observable<BaseBean<NewFillInformationBean>> getActivityCode(@Field("activityCode") String Code,
                                                                 @Field("makeUpTestData") String date);

    /**
     * 机构列表
     */
    @GET("/mechanism/list")
    Observable<BaseBean<ListOfInstitutionsBean>> getListOfInstitutions(@Query("pageNum") int pageNum,
                                                                       @Query("pageSize") int pageSize,
                                                                       @Query("citiesId") String citiesId,
                                                                       @Query("mechanismName") String name);

    /**
     * 热门城市请求
     */
    @GET("/mechanism/popularCity")
    Observable<BaseBean<ChangeCityBean>> getChangeCity();

    /**
     * 我参加过的活动
     */
    @GET("/application/myself")
    Observable<BaseBean<MyActivitiesBean>> getMyActivityList(@Query("pageNum") int pageNum,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("type") int type);

    //机构报名
    @FormUrlEncoded
    @POST("/mechanism/signUp")
    Observable<BaseBean<String>> mechanismSignUp(@FieldMap Map<String, Object> fieldMap);

    /**
     * 订单支付
     */
    @POST("/pay/orderPay")
    Observable<BaseBean<String>> orderPay(@Body RequestBody body);

    /**
     * 查询支付结果
     */
    @GET("/pay/checkedPay")
    Observable<BaseBean<String>> checkedOrderPayResult(@Query("orderCarId") String orderCarId);

    /**
     * Decodes into the same RegisterInformationBean as getRegisterInformationList, but takes no
     * search term.
     */
    @GET("/application/myApplication")
    Observable<BaseBean<RegisterInformationBean>> mineRegisterInformationList(@Query("pageNum") int pageNum,
                                                                              @Query("pageSize") int pageSize);

    /**
     * 公告标记已读
     */
    @FormUrlEncoded
    @POST("/announcement/read")
    Observable<BaseBean<String>> announcementMarkRead(@Field("id") String id);

    /**
     * 获取未读公告数量
     */
    @GET("/announcement/unreadNumber")
    Observable<BaseBean<BaseBean<String>>> announcementUnReadNumber();

    /**
     * 常见问题列表
     */
    @GET("/faq/getList")
    Observable<BaseBean<AhqListBean>> getAhqList(@Query("question") String question, @Query("type") String type,
                                                 @Query("guess") String guess);

    /**
     * 我的功德列表
     *
     * @param type 0 佛事（法会）  1法事（功德）
     */
    @GET("/puja/pujaClassification")
    Observable<BaseBean<NewBuddhistCeremonyClassifyBean>> getClassification(@Query("version") String version,
                                                                            @Query("type") String type, @Query("code") String code);


    /**
     * 获取祝福语
     */
    @GET("/puja/blessing")
    Observable<BaseBean<BlessingWordsBean>> getBlessingWords(@Query("orderCode") String orderCode);
    /**
     * 关于我们更新版本
     */
    @FormUrlEncoded
    @POST("/common/latestVersion")
    Call<BaseBean<VersionBean>> versionUpdate(@Field("logicalVersion") int logicalVersion, @Field("systemType") String systemType);

    /**
     * Takes the same five String fields as getRulesCorrespondTime, but in a different order. Since
     * every one is a String, moving a call between the two methods without reordering its
     * arguments compiles yet sends the wrong values.
     */
    @FormUrlEncoded
    @POST("/puja/checkTime")
    Observable<BaseBean<String>> checkedTime(@Field("type") String type, @Field("buddhismId") String buddhismId,
                                             @Field("buddhismTypeId") String buddhismTypeId,
                                             @Field("matterId") String matterId,
                                             @Field("code") String code);

    /**
     * Parameter order is type, code, buddhismId, buddhismTypeId, matterId, unlike checkedTime,
     * where code comes last.
     */
    @FormUrlEncoded
    @POST("/puja/rulesCorrespondTime")
    Observable<BaseBean<SelectTimeBean>> getRulesCorrespondTime(@Field("type") String type, @Field("code") String code,
                                                                @Field("buddhismId") String buddhismId,
                                                                @Field("buddhismTypeId") String buddhismTypeId,
                                                                @Field("matterId") String matterId);

    /**
     * Uses the same filter names as the two puja POSTs but sends them as query parameters, with a
     * null value dropped from the URL.
     */
    @GET("/puja/matterInfoList")
    Observable<BaseBean<List<BuddhistLevelFourBean>>> getMatterInfoList(@Query("type") String type,
                                                                        @Query("buddhismId") String buddhismId,
                                                                        @Query("buddhismTypeId") String buddhismTypeId,
                                                                        @Query("code") String code);

    //*****************************************************ApiService Mall*******************************************************/
    /**
     * 分类
     */
    @GET("/goods/cateList")
    Observable<BaseBean<ClassificationBean>> getGoodType();

    /**
     * Adds a pid query to the same path as the no-argument getGoodType; a null pid makes the
     * request the same as that overload's.
     */
    @GET("/goods/cateList")
    Observable<BaseBean<ClassificationBean>> getGoodType(@Query("pid") String type);

    /**
     * 分类商品
     */
    @GET("/goods/list")
    Observable<BaseBean<ProductListBean>> getTypeGoodsList(@Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("catePidId") String catePidId);

    /**
     * 分类商品
     */
    @GET("/goods/list")
    Observable<BaseBean<ProductListBean>> getTypeGoodsList(@Query("pageNum") int pageNum,
                                                           @Query("pageSize") int pageSize,
                                                           @Query("catePidId") String catePidId,
                                                           @Query("cateId") String cateId,
                                                           @Query("priceSort") String priceSort,
                                                           @Query("salesSort") String salesSort);

    /**
     * 搜索商品
     */
    @GET("/goods/list")
    Observable<BaseBean<ProductListBean>> getSearchGoodsList(@Query("pageNum") int pageNum,
                                                             @Query("pageSize") int pageSize,
                                                             @Query("priceSort") String priceSort,
                                                             @Query("salesSort") String salesSort,
                                                             @Query("starSort") String starSort,
                                                             @Query("name") String name,
                                                             @Query("clubId") String clubId);

    /**
     * 商品列表
     */
    @GET("/goods/list")
    Observable<BaseBean<ProductListBean>> getGoodsList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
                                                       @Query("priceSort") String priceSort,
                                                       @Query("salesSort") String salesSort,
                                                       @Query("stock") String stock,
                                                       @Query("clubId") String clubId);

}
