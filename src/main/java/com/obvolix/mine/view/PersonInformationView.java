package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PersonInforBean;

/**
 * @Description: 个人资料接口
 */
public interface PersonInformationView extends BaseView {


    /**
     * 获取个人资料
     *
     * @param bean
     */
    void getPersonDate(BaseBean<PersonInforBean> bean);

    /**
     * 退出登录
     * @param bean
     */
    void getSignOut(BaseBean<String> bean);

}
