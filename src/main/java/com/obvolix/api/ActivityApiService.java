/*
 * Declares Retrofit endpoints for activity news: field categories, paged article and video lists,
 * hot search keywords, article details and search. Retrofit builds the implementation at runtime.
 * Each method returns an RxJava Observable that sends its HTTP request when subscribed and emits
 * the decoded BaseBean wrapper. Every path starts with a slash, so Retrofit resolves it against
 * the host of the configured base URL and drops any path the base URL carries.
 */
package com.obvolix.api;

import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.bean.found.request.FountHotKeyBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Paging arguments are int query parameters, so pageNum and pageSize are always in the URL.
 * Retrofit leaves a null String argument such as fieldId or search out of the query.
 */
public interface ActivityApiService {

    /**
     * Query string to append to a video URL to ask for a snapshot image. It begins with '?', so it
     * only fits URLs that have no query of their own. FoundApiService declares a constant with the
     * same name but different parameters.
     */
    String VIDEO_FIRST_PIC = "?x-oss-process=video/snapshot,t_10000,m_fast";

    /**
     * 获取网站栏目列表
     */
    @GET("/activityApp/HdFieldApp/hdField")
    Observable<BaseBean<FoundCategoryBean>> getWebFieldList();

    /**
     * 获取栏目新闻资讯列表
     *
     * @param pageNum  页数
     * @param pageSize 页大小
     * @return Observable<BaseBean>
     */
    @GET("/activityApp/HdNewsinformationAPP/hdNewsinformation")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getActivityNewsList(
            @Query("fieldId") String fieldId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取栏目新闻视频资讯列表
     *
     * @param pageNum  页数
     * @param pageSize 页大小
     * @return Observable<BaseBean>
     */
    @GET("/activityApp/HdNewsinformationAPP/hdNewsinformation/video")
    Observable<BaseBean<BaseListBean<FoundNewsVideoBean>>> getActivityNewsVideoList(
            @Query("id") String id,
            @Query("fieldId") String fieldId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取热门搜索关键字
     */
    @GET("/topicApp/topicApp/topic/activity")
    Observable<BaseBean<BaseListBean<FountHotKeyBean>>> getActivitySearchHotKeyList();

    /**
     * 获取活动新闻资讯文章详情
     */
    @GET("/activityApp/HdNewsinformationAPP/hdNewsinformation/details")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getActivityArticleDetails(@Query("id") String id);

    /**
     * 搜索活动资讯
     */
    @GET("/activityApp/HdNewsinformationAPP/hdNewsinformation/search")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> searchActivityData(
            @Query("search") String search,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("state") int state
    );

}
