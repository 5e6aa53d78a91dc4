/*
 * Declares three callbacks for the phone-number verification flow, each handed a BaseBean that
 * wraps a string.
 */
package com.obvolix.login.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * Describe: 描述 验证新手机
 */
public interface VerifyPhoneNumberView extends BaseView {
    void getVerifyPhoneNumberCode(BaseBean<String> bean);

    void replacePhoneNumber(BaseBean<String> bean);

    void getCodeSuccess(BaseBean<String> bean);
}
