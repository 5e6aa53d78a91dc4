/*
 * Screen contract for the video list: the loading, error and content methods switch page state,
 * refreshVideoList replaces or extends the list, and the position-based like and collect refreshes
 * update a single row instead of rebinding the adapter.
 */
package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsVideoBean;

import java.util.List;

/**
 * 视频列表
 */
public interface FoundNewsVideoListView extends BaseView {

    void showToast(String message);

    void showLoadingView();

    void showErrorView(String errorTips);

    void showContentView();

    /**
     * 刷新视频列表
     *
     * @param refresh true：下拉刷新；false：加载更多
     * @param hasMore 是否还有更多
     */
    void refreshVideoList(List<FoundNewsVideoBean> newsList, boolean refresh, boolean hasMore);

    /**
     * 刷新整个列表
     */
    void refreshVideoAdapter();

    /**
     * 刷新某一条的点赞状态
     */
    void refreshLikeView(int position, FoundNewsVideoBean newsVideoBean);

    /**
     * 刷新某一条的收藏状态
     */
    void refreshCollectView(int position, FoundNewsVideoBean newsVideoBean);
}
