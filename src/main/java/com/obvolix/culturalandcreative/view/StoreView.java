/*
 * Callbacks a store home screen implements for pull-to-refresh control, store details, its product
 * list, the cart count and changes in follow state.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ProductListBean;

import java.util.List;

/**
 * 拦清风view
 */

public interface StoreView extends BaseView{

    void refreshPullData();

    void finishRefreshLayout();

    void refreshStoreDetailsView(ClubInfoBean clubInfoBean);

    void refreshProductListView(List<ProductListBean.ListBean> listBeans);

    /**
     * Receives the cart item count to display.
     */
    void refreshShoppingCarCount(int count);

    void refreshStoreAddFollowView();

    void refreshStoreCancelFollowView();

}
