package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.BuddhismActListBean;

import java.util.List;

/**
 * 搜索结果
 */
public interface BuddhismSearchResultView extends BaseView {

    /**
     * 刷新列表信息
     */
    public void refreshListView(List<BuddhismActListBean> list, boolean isRefresh,
                                boolean isLastPage);
}
