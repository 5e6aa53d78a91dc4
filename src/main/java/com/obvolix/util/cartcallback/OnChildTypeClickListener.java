/*
 * Callback carrying the tapped cart goods bean together with its group and child positions.
 */
package com.obvolix.util.cartcallback;

import com.obvolix.culturalandcreative.bean.CartListBean;

/**
 * 购物车：点击商品规格，重新选择规格
 */
public interface OnChildTypeClickListener {
    void onTypeClick(CartListBean.ListBean.GoodsBean goodsBean, int groupPosition, int childPosition);
}
