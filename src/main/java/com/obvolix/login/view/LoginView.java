/*
 * Declares the login screen's five callbacks: one receives a BaseBean of UserBean, and the other
 * four receive BaseBean results carrying strings.
 */
package com.obvolix.login.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;

public interface LoginView extends BaseView {
    void loginSuccess(BaseBean<UserBean> bean);

    void getCodeSuccess(BaseBean<String> bean);

    void getCheckPhone(BaseBean<String> bean);

    void updatePassword(BaseBean<String> bean);

    void getRegisterSuccess(BaseBean<String> bean);
}
