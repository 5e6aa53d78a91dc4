package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.mine.bean.OfflineRegistrationBean;

import java.util.List;

/**
 * @Description: 我的——线下报名接口
 */
public interface OfflineRegistrationView extends BaseView {

    /**
     * 获取线下活动报名列表数据
     *
     * @param list
     */
    void getOfflineList(List<OfflineRegistrationBean> list);
}
