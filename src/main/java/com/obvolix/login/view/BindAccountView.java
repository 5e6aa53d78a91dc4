/*
 * Declares the callbacks a bind-account screen implements, each receiving a BaseBean that wraps
 * either a UserBean or a string result.
 */
package com.obvolix.login.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;

public interface BindAccountView extends BaseView {
    void loginSuccess(BaseBean<UserBean> bean);

    void getCheckPhone(BaseBean<String> bean);

    void getCodeSuccess(BaseBean<String> bean);

    void AppCodeCheck(BaseBean<String> bean);

}
