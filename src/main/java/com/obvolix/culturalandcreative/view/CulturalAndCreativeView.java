/*
 * Store home screen callbacks: the guide-page image pager reply and the goods category reply, both
 * passed as raw BaseBean objects.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;

/**
 * 功能说明：文创商城
 */

public interface CulturalAndCreativeView extends BaseView {
    void getGuidePageSuccess(BaseBean<ImageViewPagerBean> mBaseBean);
    void getGoodType(BaseBean<ClassificationBean> mBaseBean);
}
