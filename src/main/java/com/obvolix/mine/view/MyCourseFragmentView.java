package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PurchasedBean;
import com.obvolix.mine.bean.WatchHistoryBean;

/**
 * @Description: 我的课程界面接口
 */
public interface MyCourseFragmentView extends BaseView {

    /**
     * 获取观看历史
     *
     * @param bean
     */
    void getWatchHistoryBean(BaseBean<WatchHistoryBean> bean);

    /**
     * 获取已经购买课程
     *
     * @param bean
     */
    void getPurchasedBean(BaseBean<PurchasedBean> bean);

}
