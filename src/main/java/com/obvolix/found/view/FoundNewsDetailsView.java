/*
 * Callback contract between the news-detail presenter and its screen: detail data arrives first,
 * then the option bar is shown, and each like, collect or share refresh receives the whole updated
 * news bean.
 */
package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsBean;

/**
 * 新闻详情
 */
public interface FoundNewsDetailsView extends BaseView {

    void showToast(String msg);

    /**
     * 刷新详情数据
     */
    void refreshNewsDetailsData(FoundNewsBean fnb);

    /**
     * 详情加载完成后展示底部操作栏（点赞、收藏、分享）
     */
    void displayOptionView();

    /**
     * 刷新点赞状态
     */
    void refreshLikeView(FoundNewsBean fnb);

    /**
     * 刷新收藏状态
     */
    void refreshCollectView(FoundNewsBean fnb);

    /**
     * 刷新分享数
     */
    void refreshShareView(FoundNewsBean fnb);
}
