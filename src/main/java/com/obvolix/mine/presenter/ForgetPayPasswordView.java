/*
 * Callbacks through which ForgetPayPasswordPresenter returns the code-request and reset results.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

public interface ForgetPayPasswordView extends BaseView {

    void getCheckCode(BaseBean<String> result);

    void forgetPassword(BaseBean<String> result);

}
