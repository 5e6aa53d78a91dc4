/*
 * Callbacks a registration screen implements to receive banner items with their strings, activity
 * categories, pages of activities with refresh and load-more flags, and filter options, and to be
 * told to end its refresh or start one itself.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.bean.effort.EffortActivityCategoryBean;
import com.obvolix.bean.effort.EffortActivityListBean;
import com.obvolix.bean.effort.EffortFilterListBean;

import java.util.List;

public interface EffortRegistrationView extends BaseView {
    /**
     * 刷新buner图
     * @param vp
     * @param strings
     */
    void refreshBannerView(List<ImageViewPagerBean.ListBean> vp, List<String> strings);

    /**
     * 刷新分类
     * @param dataBeans
     */
    void refreshActivityCategoryView(List<EffortActivityCategoryBean> dataBeans);

    /**
     * 刷新列表
     * @param dataBeans
     * @param isRefresh
     * @param isLoadMore
     */
    void refreshActivityView(List<EffortActivityListBean> dataBeans, boolean isRefresh, boolean isLoadMore);

    /**
     * 结束刷新视图
     */
    void finishRefreshView();
    /**
     * Receives the filter list shown in the filter pop-up.
     */
    void refreshFilterPopView(List<EffortFilterListBean> data);

    /**自动刷新*/
    void autoRefresh();
}
