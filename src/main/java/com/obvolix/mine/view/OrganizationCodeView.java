/*
 * One callback hands the organization code screen a BaseBean-wrapped string result.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 组织机构代码
 */
public interface OrganizationCodeView extends BaseView {

    void getApplyForShopThree(BaseBean<String> bean);
}
