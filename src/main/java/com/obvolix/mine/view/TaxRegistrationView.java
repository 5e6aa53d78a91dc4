/*
 * One callback hands the tax registration screen a BaseBean-wrapped string result.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 税务登记证接口
 */
public interface TaxRegistrationView extends BaseView {

    void getApplyForShopFour(BaseBean<String> bean);
}
