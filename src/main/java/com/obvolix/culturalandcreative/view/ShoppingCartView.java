/*
 * Callbacks a shopping cart screen implements; apart from finishRefreshView, each one hands over a
 * BaseBean response for loading the list, changing quantities, deleting, checking stock, changing
 * attributes or fetching goods details.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.CheckStockBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;

/*
*  购物车view
 */
public interface ShoppingCartView extends BaseView {

    //加载完的回调
    void finishRefreshView();

    //获取购物车列表数据回调
    void carListBean(BaseBean<CartListBean> cartListBean);

    //修改商品数量
    void incrCarNum(BaseBean<CheckStockBean> checkStockBean);

    //减少商品数量
    void decrCarNum(BaseBean<CheckStockBean> checkStockBean);

    //删除购物车
    void delCar(BaseBean<CartNumBean> cartNumBean);

    //判断是否有库存数
    void checkStock(BaseBean<Integer> checkStockBean);

    /**
     * Delivers the response to changing an item's attribute, whose payload is a plain string.
     */
    void changeGoodsAttr(BaseBean<String> checkStockBean);

    /*商品详情*/
    void getGoodsInfo(BaseBean<GoodsInfoBean> goodsInfoBeanBaseBean);

}
