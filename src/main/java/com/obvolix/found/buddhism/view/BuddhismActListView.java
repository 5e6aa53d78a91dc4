package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.BuddhismActPastReviewListBean;

import java.util.List;

/**
 * 往期回顾
 */

public interface BuddhismActListView extends BaseView {

    /**
     * 刷新日期
     */
    public void refreshWheelDate(String startTime, String endTime);

    /**
     * 刷新活动列表信息
     */
    public void refreshActListView(List<BuddhismActPastReviewListBean> list, boolean isRefresh,
                                   boolean isLastPage);


    /**
     * 刷新活动列表信息失败
     */
    public void refreshActListError();
}
