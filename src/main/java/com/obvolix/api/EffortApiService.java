/*
 * Declares Retrofit endpoints for the course, order, examination and activity features. These
 * cover level and subject lookups, course lists, details, recommendations and video playback
 * credentials, cart and order actions, refunds, theory exams and activity lists. Each method
 * returns an RxJava Observable that performs the request on subscription and emits a BaseBean
 * wrapper around the decoded payload. Three request styles are mixed: query parameters on GET, a
 * caller-built RequestBody posted through @Body, and form fields on POST. Any @Field or @FieldMap
 * needs @FormUrlEncoded, or Retrofit rejects the method.
 */
package com.obvolix.api;

import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.bean.OrderDetailsBean;
import com.obvolix.bean.effort.EffortActivityCategoryBean;
import com.obvolix.bean.effort.EffortActivityListBean;
import com.obvolix.bean.effort.EffortLevelListBean;
import com.obvolix.culturalandcreative.bean.CreateOrderBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.culturalandcreative.bean.OrderListNewBean;
import com.obvolix.culturalandcreative.bean.OrderRefundListBean;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.course.bean.CourseVideoAuthBean;
import com.obvolix.effort.course.bean.SubjectListBean;
import com.obvolix.effort.course.bean.TutorialRecommendBean;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.effort.examination.bean.TheoryExaminationBean;
import com.obvolix.effort.examination.bean.TheoryResultBean;
import com.obvolix.effort.segment.bean.CourseListResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getCourseList is overloaded. The GET variant maps nine filters onto /course/list, and a null
 * String filter is left out of the query. The form variant posts an arbitrary field map to a
 * different path. getExaminationInfo and getExaminationPaperInfo share one path and differ only by
 * the id query. getOrderList sends its pageIndex argument under the name pageNum. getActivityList
 * puts its filters in the body but its paging in the query string. Paths with prefixes such as
 * /shopapi or /examinationApp still resolve against the base URL host.
 */
public interface EffortApiService {

    /**
     * 获取教学等级列表
     */
    @GET("/level/list")
    Observable<BaseBean<EffortLevelListBean>> getLevelList();

    /**
     * 获取等级下科目分类列表
     * @param level 等级
     * @param pageNum 页码
     * @param pageSize  页码大小
     */
    @GET("/subject/getList")
    Observable<BaseBean<BaseListBean<SubjectListBean>>> getSubjectList(
            @Query("level")String level,
            @Query("pageNum")String pageNum,
            @Query("pageSize")String pageSize);

    /**
     * 获取课程列表
     * @param pageNum 页码
     * @param pageSize 页码大小
     * @param subjectId 科目id
     * @param payType 付费类型
     * @param weight  权重
     * @param level  等级
     * @param isNew  是否最新
     * @param isDelicate 是否精品
     * @param name 课程名称
     */
    @GET("/course/list")
    Observable<BaseBean<BaseManyListBean<CourseListBean>>> getCourseList(
            @Query("pageNum")int pageNum,
            @Query("pageSize")int pageSize,
            @Query("subjectId")String subjectId,
            @Query("payType")String payType,
            @Query("weight")String weight,
            @Query("level")String level,
            @Query("isNew")String isNew,
            @Query("isDelicate")String isDelicate,
            @Query("name")String name);

    /**
     * 获取课程推荐列表
     */
    @GET("/course/recommendList")
    Observable<BaseBean<TutorialRecommendBean>> getCourseRecommendList(
            @Query("pageNum")int pageNum,
            @Query("pageSize")int pageSize,
            @Query("subjectId")int subjectId,
            @Query("level")int level,
            @Query("id")int id);

    /**
     * 获取课程详情
     */
    @POST("/course/info")
    Observable<BaseBean<CourseInfoBean>> getCourseInfo(@Body RequestBody map);

    /**
     * 获取课程视频播放凭证
     * @param id 课程id或视频id
     * @return Observable<BaseBean<CourseVideoAuthBean>>
     */
    @GET("/video/getAuth")
    Observable<BaseBean<CourseVideoAuthBean>> getVideoAuth(@Query("id") String id);

    /**
     * 添加课程历史课程阅读时间
     */
    @POST("/courseHistory/add")
    Observable<BaseBean<String>> addCourseReadHistory(@Body RequestBody map);

    /**
     * 获取课程订单列表
     * @param pageIndex 页码
     * @param pageSize 页码大小
     * @param status 订单状态
     * @return Observable<BaseBean>
     */
    @GET("/order/list")
    Observable<BaseBean<BaseListBean<OrderListNewBean>>> getOrderList(
            @Query("pageNum") int pageIndex,
            @Query("pageSize") int pageSize,
            @Query("statuses") String status);

    /**
     * 获取课程订单详细信息
     */
    @FormUrlEncoded
    @POST("/shopapi/common/order/OrderInfoNew")
    Observable<BaseBean<BaseManyListBean<OrderDetialsBean>>> getCourseOrderInfo(
            @Field("order_id") String orderId
    );

    /**
     * 获取课程订单信息
     */
    @GET("/order/info")
    Observable<BaseBean<OrderDetailsBean>> getOrderInfo(@Query("id") String id);

    /**
     * 添加课程到购物车
     */
    @POST("/shopapi/common/goods_car/addCar")
    Observable<BaseBean<String>> addCourseShoppingCart(
            @Body RequestBody map
    );

    /**
     * 获取课程收藏列表信息
     */
    @GET("/collect/getList")
    Observable<BaseBean<BaseManyListBean<CourseInfoBean>>> getCourseCollectList(
            @Query("type") int type,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 取消订单
     */
    @POST("/order/cancel")
    Observable<BaseBean<OrderListNewBean>> cancelOrder(
            @Body RequestBody map
    );

    /**
     * 课程下单
     */
    @POST("/shopapi/common/order/CreatOrder")
    Observable<BaseBean<CreateOrderBean>> buyCourse(
            @Body RequestBody map
    );

    /**
     * 退款列表
     */
    @GET("/refund/list")
    Observable<BaseBean<BaseListBean<OrderRefundListBean>>> getOrderRefundList(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 删除课程订单
     */
    @POST("/order/delete")
    Observable<BaseBean<String>> deleteCourseOrder(
            @Body RequestBody map
    );

    /**
     * 获取理论考试信息
     */
    @GET("/examinationApp/examination/get")
    Observable<BaseBean<TheoryExaminationBean>> getExaminationInfo();

    /**
     * 获取试卷信息
     */
    @GET("/examinationApp/examination/get")
    Observable<BaseBean<TheoryExaminationBean>> getExaminationPaperInfo(
            @Query("id") String id
    );

    /**
     * 保存答案
     */
    @FormUrlEncoded
    @POST("/examinationApp/examination/save")
    Observable<BaseBean<String>> saveQuestion(
            @Field("examHistoryCode") String examHistoryCode,
            @Field("questionCode") String questionCode,
            @Field("chooseAnswer") String chooseAnswer
    );

    /**
     * 上传答案获取成绩
     */
    @POST("/examinationApp/examination/achievements")
    Observable<BaseBean<TheoryResultBean>> uploadTestPaper(
            @Body RequestBody map
    );

    /**
     * 获取活动分类列表
     */
    @GET("/activity/classification")
    Observable<BaseBean<BaseListBean<EffortActivityCategoryBean>>> getActivityCategoryList();

    /**
     * 获取活动列表
     */
    @POST("/activity/list")
    Observable<BaseBean<BaseListBean<EffortActivityListBean>>> getActivityList(
            @Body RequestBody map,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 根据订单编号获取活动要填写的用户信息及订单信息
     */
    @FormUrlEncoded
    @POST("/activity/userInfoByOrderCode")
    Observable<BaseBean<RegisterInformationBean.ListBean>> userInfoByOrderCode(
            @Field("orderCode") String orderCode
    );

    /**
     * 获取课程列表
     */
    @FormUrlEncoded
    @POST("/gradeapi/common/Course/getCourseList")
    Observable<BaseBean<CourseListResponse>> getCourseList(@FieldMap Map<String, String> params);
}
