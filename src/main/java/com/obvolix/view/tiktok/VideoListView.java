/*
 * The presenter reaches the screen only through this contract, via mvpView. It uses it to push
 * loaded pages, single-row counter refreshes, loading/error/content states and toasts.
 */
package com.obvolix.view.tiktok;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsVideoBean;

import java.util.List;

/**
 * @describe：短视频列表的View
 */
public interface VideoListView extends BaseView {

    //刷新视频列表
    void refreshVideoList(List<FoundNewsVideoBean> list, boolean isRefresh, boolean isHasData);

    //刷新适配器
    void refreshVideoAdapter();

    //刷新点赞
    void refreshLikeView(int pos, FoundNewsVideoBean fnvBean);

    //刷新分享
    void refreshShareView(int pos, FoundNewsVideoBean fnvBean);

    //刷新收藏
    void refreshCollectView(int pos, FoundNewsVideoBean fnvBean);

    void showLoadingView();

    void showErrorView(String msg);

    void showContentView();

    void showToast(String msg);
}
