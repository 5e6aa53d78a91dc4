/*
 * Product list fragment callbacks: a goods page reply and the category reply, both still wrapped
 * in BaseBean.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClassificationBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;

public interface ProductListFragmentView extends BaseView {
    void getProductList(BaseBean<ProductListBean> modle);

    void getGoodType(BaseBean<ClassificationBean> mBaseBean);
}
