/*
 * Two callbacks for the personal data screen, one receiving a string result and one a
 * PersonInforBean, both inside BaseBean.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PersonInforBean;

/**
 * @Description: 个人资料修改个人信息接口
 */
public interface PersonDataView extends BaseView {


    void updatePassword(BaseBean<String> bean);

    void updatePersonDate(BaseBean<PersonInforBean> bean);

}
