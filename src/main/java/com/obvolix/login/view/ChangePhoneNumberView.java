/*
 * Declares three callbacks for changing the phone number: two receive a BaseBean wrapping a
 * string, and one receives a BaseBean of OtherBindListBean.
 */
package com.obvolix.login.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.login.bean.OtherBindListBean;

/**
 * Describe: 描述 验证旧手机号码
 */
public interface ChangePhoneNumberView extends BaseView {
    void getChangePhoneNumber(BaseBean<String> bean);

    void otherBindResult(BaseBean<String> bean);

    void getOtherBindListBean(BaseBean<OtherBindListBean> bean);
}
