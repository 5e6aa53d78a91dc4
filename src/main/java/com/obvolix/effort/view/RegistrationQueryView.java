/*
 * Lets a registration query screen receive guide page data still wrapped in BaseBean.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;

public interface RegistrationQueryView extends BaseView {
    void getGuidePageSuccess(BaseBean<ImageViewPagerBean> body);
}
