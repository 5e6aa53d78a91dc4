package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsBean;

import java.util.List;

/**
 * 搜索结果
 */
public interface FoundSearchResultView extends BaseView {

    /**
     * @param isRefresh  true：首次搜索 / 刷新；false：加载更多
     * @param isLoadMore 是否还能加载更多
     */
    void refreshNewsListView(List<FoundNewsBean> list, boolean isRefresh, boolean isLoadMore);
}
