/*
 * Product details screen callbacks, each receiving the raw BaseBean of one request: shop details,
 * goods info, cart count, computed goods fee, add to cart, address list and stock check.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;
import com.obvolix.culturalandcreative.bean.CartNumBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ComputeGoodsFeeBean;
import com.obvolix.culturalandcreative.bean.GoodsInfoBean;
import com.obvolix.mine.bean.MyCountBean;

public interface ProductDetailsView extends BaseView {
    void getShop_details(BaseBean<ClubInfoBean> clubInfoBeanBaseBean);

    void getGoodsInfo(BaseBean<GoodsInfoBean> modle);

    void getCartNum(BaseBean<MyCountBean> modle);

    /**
     * ComputeGoodsFeeBean is a method here, named after the bean type it receives.
     */
    void ComputeGoodsFeeBean(BaseBean<ComputeGoodsFeeBean> computeGoodsFeeBean);

    void addCar(BaseBean<CartNumBean> model);

    void addressList(BaseBean<AddressListBean> addressListBeanBaseBean);

    void checkStock(BaseBean<Integer> body);
}
