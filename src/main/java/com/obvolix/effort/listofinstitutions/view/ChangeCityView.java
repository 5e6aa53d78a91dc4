/*
 * Callback through which the change-city presenter delivers the city list response.
 */
package com.obvolix.effort.listofinstitutions.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.listofinstitutions.bean.ChangeCityBean;

public interface ChangeCityView extends BaseView {
    void getChangeCity(BaseBean<ChangeCityBean> data);
}
