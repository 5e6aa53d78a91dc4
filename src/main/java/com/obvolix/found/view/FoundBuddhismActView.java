package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.found.bean.BuddhismActListBean;

import java.util.List;

/**
 * 活动（佛事活动）页
 */
public interface FoundBuddhismActView extends BaseView {

    /**
     * 刷新顶部轮播图
     *
     * @param bannerList      轮播图数据
     * @param bannerImageList 轮播图地址，与 bannerList 一一对应
     */
    void refreshBannerView(List<ImageViewPagerBean.ListBean> bannerList, List<String> bannerImageList);

    /**
     * 刷新滚动公告
     */
    void refreshMarqueeNotice(List<ImageViewPagerBean.ListBean> noticesList);

    /**
     * 刷新日期筛选的起止时间
     */
    void refreshWheelDate(String startTime, String endTime);

    /**
     * 刷新活动列表
     *
     * @param isRefresh  true：下拉刷新；false：加载更多
     * @param isLastPage 是否还有数据
     */
    void refreshActListView(List<BuddhismActListBean> list, boolean isRefresh, boolean isLastPage);

    /**
     * 活动列表加载失败
     */
    void refreshActListError();
}
