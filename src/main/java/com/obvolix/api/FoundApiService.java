/*
 * Declares Retrofit endpoints for the discovery section. These cover field categories, paged
 * article and video lists, article details, hot keywords and search, and the user's published,
 * draft, read-history and collection lists. They also cover article approval and the creation,
 * update and deletion of articles and read records. Each call returns an RxJava Observable that
 * sends its request when subscribed and emits a BaseBean wrapper. Most list endpoints decode into
 * BaseListBean, but the hot-keyword call uses BaseFoundListBean. Write calls take either a
 * caller-built RequestBody or form-encoded fields.
 */
package com.obvolix.api;

import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseListBean;
import com.obvolix.bean.found.ArticleApprovalBean;
import com.obvolix.bean.found.BaseFoundListBean;
import com.obvolix.bean.found.FoundCategoryBean;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.bean.found.FoundNewsVideoBean;
import com.obvolix.bean.found.request.FountHotKeyBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * addReadHistory is overloaded on the same /readHistory/save path. One form posts contentId, type,
 * kind and watchTime as url-encoded fields; the other posts whatever RequestBody the caller
 * builds, so the server gets a different content type from each. getArticleManageList and
 * getArticleManageDraftList take the same state, pageNum, pageSize and type parameters and differ
 * only in path. textContentCheck decodes its payload as a Boolean, not the String used by the
 * other writes.
 */
public interface FoundApiService {

    /**
     * Snapshot query to append to a video URL. It differs from the ActivityApiService constant of
     * the same name in its time value and the extra ar_auto option, so the two ask for different
     * snapshots. The caller must use the one imported from the intended interface.
     */
    String VIDEO_FIRST_PIC = "?x-oss-process=video/snapshot,t_3000,m_fast,ar_auto";

    /**
     * 获取网站栏目列表
     */
    @GET("/find/field/list")
    Observable<BaseBean<FoundCategoryBean>> getWebFieldList();

    /**
     * 获取发现文章列表
     * @param pageNum  页数
     * @param pageSize 页大小
     * @return Observable<BaseBean<BaseListBean<FoundNewsBean>>>
     */
    @GET("/find/list")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getFoundNewsList(
            @Query("fieldId") String fieldId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取栏目新闻视频资讯列表
     * @param pageNum  页数
     * @param pageSize 页大小
     * @return Observable<BaseBean>
     */
    @GET("/find/video")
    Observable<BaseBean<BaseListBean<FoundNewsVideoBean>>> getFoundNewsVideoList(
            @Query("id") String id,
            @Query("fieldId") String fieldId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取文章详情
     * @param id 文章id
     * @param state 文章状态
     */
    @GET("/find/detail")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getNewsArticleDetails(
            @Query("id") String id,
            @Query("state") String state
    );

    /**
     * 获取搜索热门关键字
     */
    @GET("/topic/find")
    Observable<BaseBean<BaseFoundListBean<FountHotKeyBean>>> getSearchHotKeyList();

    /**
     * 搜索数据
     */
    @GET("/find/search")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> searchFoundData(
            @Query("search") String search,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("state") int state
    );

    /**
     * 获取文章管理已发表列表
     */
    @GET("/find/dispatch")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getArticleManageList(
            @Query("state") int state,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("type") int type
    );

    /**
     * 获取文章管理草稿列表
     */
    @GET("/find/draft")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getArticleManageDraftList(
            @Query("state") int state,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("type") int type
    );

    /**
     * 获取文章阅读记录管理列表
     */
    @GET("/readHistory/list")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getReadManageList(
            @Query("kind") int kind,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取文章收藏管理列表
     */
    @GET("/collection/list")
    Observable<BaseBean<BaseListBean<FoundNewsBean>>> getCollectManageList(
            @Query("kind") int kind,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * 获取文章审批信息
     */
    @GET("/find/approval")
    Observable<BaseBean<ArticleApprovalBean>> getArticleApproval(
            @Query("id") String id
    );

    /**
     * 删除文章
     */
    @POST("/find/delete")
    Observable<BaseBean<String>> deleteArticleList(
            @Body RequestBody map
    );

    /**
     * 添加文章阅读记录
     */
    @FormUrlEncoded
    @POST("/readHistory/save")
    Observable<BaseBean<String>> addReadHistory(
            @Field("contentId") long contentId,
            @Field("type") int type,
            @Field("kind") int kind,
            @Field("watchTime") long watchTime
    );

    /**
     * 以请求体方式添加文章阅读记录
     */
    @POST("/readHistory/save")
    Observable<BaseBean<String>> addReadHistory(@Body RequestBody map);

    /**
     * 上传文章
     */
    @POST("/find/save")
    Observable<BaseBean<String>> uploadArticle(@Body RequestBody map);

    /**
     * 删除文章阅读记录
     */
    @POST("/readHistory/delete")
    Observable<BaseBean<String>> deleteReadHistory(@Body RequestBody map);
    /**
     * 文案内容检测
     */
    @POST("/shareApp/shareApp/share/textcontentcheck")
    Observable<BaseBean<Boolean>> textContentCheck(@Body RequestBody map);

    /**
     * 修改文章
     */
    @POST("/find/update")
    Observable<BaseBean<String>> updateArticle(@Body RequestBody map);
}
