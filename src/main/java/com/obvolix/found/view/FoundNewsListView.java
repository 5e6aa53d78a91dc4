package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsBean;

import java.util.List;

/**
 * 发现新闻列表
 */
public interface FoundNewsListView extends BaseView {

    /**
     * 置顶新闻
     */
    void addTopNewList(List<FoundNewsBean> list);

    /**
     * 新闻列表加载成功
     *
     * @param isRefresh  true：下拉刷新；false：加载更多
     * @param isLastPage 是否已有数据加载成功
     */
    void onNewsListSuccess(List<FoundNewsBean> list, boolean isRefresh, boolean isLastPage);

    /**
     * 新闻列表加载失败
     *
     * @param code 服务器返回码，-1 表示本地异常
     */
    void onNewsListError(int code, String error);
}
