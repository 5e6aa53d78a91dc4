/*
 * Single callback passing the goods category reply to a product list screen.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;

public interface ProductListView extends BaseView {
    void getGoodType(BaseBean<ClassificationBean> mBaseBean);
}
