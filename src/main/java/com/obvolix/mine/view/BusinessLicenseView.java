/*
 * One callback hands the business licence screen a BaseBean-wrapped string result.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 营业执照接口
 */
public interface BusinessLicenseView extends BaseView {

    void getApplyForShopOne(BaseBean<String> bean);
}
