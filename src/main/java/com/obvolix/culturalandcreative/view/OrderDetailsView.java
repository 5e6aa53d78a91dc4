/*
 * Order details screen callbacks, each receiving a raw BaseBean: the order in single or multi-list
 * form, and replies to cancelling, deleting, confirming receipt and adding goods to the cart.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;

public interface OrderDetailsView extends BaseView {
    void OrderInfo(BaseBean<OrderDetialsBean> orderDetialsBean);

    void OrderInfoNew(BaseBean<BaseManyListBean<OrderDetialsBean>> orderDetialsBean);

    void CancelOrder(BaseBean<String> mBaseBean);

    void delOrder(BaseBean<String> mBaseBean);

    void confirmReceipt(BaseBean<String> mBaseBean);

    void addCar(BaseBean<CartNumBean> mBaseBean);
}
