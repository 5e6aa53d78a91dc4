package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MyActivitiesBean;

/**
 * @Description: 我的活动界面接口
 */
public interface MyActivitiesView extends BaseView {

    /**
     * 获取我的活动
     *
     * @param bean
     */
    void getListMyActivities(BaseBean<MyActivitiesBean> bean);

}
