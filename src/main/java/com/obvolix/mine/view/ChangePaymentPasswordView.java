/*
 * One callback hands the payment password screen a BaseBean-wrapped string result.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 更改支付密码
 */
public interface ChangePaymentPasswordView extends BaseView {

    void updatePassword(BaseBean<String> bean);
}
