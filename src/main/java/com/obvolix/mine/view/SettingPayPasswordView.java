package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 设置支付密码
 */
public interface SettingPayPasswordView extends BaseView {

    /**
     * 发送验证码
     * @param bean
     */
    void getCheckCode(BaseBean<String> bean);

    /**
     * 设置支付密码
     * @param bean
     */
    void settingPassword(BaseBean<String> bean);
}
