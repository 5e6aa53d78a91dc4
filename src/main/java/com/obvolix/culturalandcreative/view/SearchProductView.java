/*
 * Callback a product search screen implements to receive the product list entries it should show.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.ProductListBean;

import java.util.List;

/**
 * 搜索view
 */

public interface SearchProductView extends BaseView{

    void refreshProductListView(List<ProductListBean.ListBean> list);
}
