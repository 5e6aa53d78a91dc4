/*
 * Shopping cart screen callbacks for ending a refresh, setting or redrawing the cart list, and
 * toggling the empty view and select-all state. Others hide the soft keyboard or open a goods
 * attribute dialog, which gets the goods, stock flag, picture list, attribute JSON and whether the
 * cart opened it.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;

import java.util.List;

/**
 * 购物车
 */

public interface NewShoppingCartView extends BaseView {
    void finishRefreshView();

    void refreshCartList(List<CartListBean.ListBean> lists);

    void displayEmptyView(boolean isEmpty);

    void updateCheckAllState(boolean isCheckAll);

    void updateCartList();


    void hideSoftInput();

    void openGoodsAttrDialog(GoodsInfoBean goodsInfo, boolean allStock, List<String> picList, String attrJson, boolean fromCart);
}
