/*
 * Single callback that hands a goods list reply, still wrapped in BaseBean, to a product screen.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;

public interface MoreView extends BaseView {
    void getGoodsList(BaseBean<ProductListBean> modle);
}
