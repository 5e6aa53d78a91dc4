/*
 * Order preparation callbacks, each receiving a raw BaseBean: order info, cart quantity decrease
 * and increase, order creation, stock check, address list and fee computation.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.CreateOrderBean;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;

public interface ReadyOrderView extends BaseView {
    void OrderInfo(BaseBean<OrderDetialsBean> orderDetialsBean);

    void decrCarNum(BaseBean<String> mBaseBean);

    void incrCarNum(BaseBean<String> mBaseBean);

    void creatOrder(BaseBean<CreateOrderBean> model);

    void checkStock(BaseBean<Integer> model);

    void addressList(BaseBean<AddressListBean> addressListBeanBaseBean);

    /**
     * ComputeGoodsFeeBean is a method here, named after the bean type it receives.
     */
    void ComputeGoodsFeeBean(BaseBean<ComputeGoodsFeeBean> computeGoodsFeeBean);
}
