/*
 * Declares the single callback of the password screen, which receives a BaseBean wrapping a
 * UserBean.
 */
package com.obvolix.login.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;

/**
 * Describe: 描述 输入密码
 */
public interface InputPasswordView extends BaseView {
    void loginSuccess(BaseBean<UserBean> bean);
}
