package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 忘记密码接口
 */
public interface ForgetPasswordView extends BaseView {

    /**
     * 获取验证码
     * @param bean
     */
    void getCodeSuccess(BaseBean<String> bean);

    /**
     * 忘记密码接口
     * @param bean
     */
    void forgetPassword(BaseBean<String> bean);

}
