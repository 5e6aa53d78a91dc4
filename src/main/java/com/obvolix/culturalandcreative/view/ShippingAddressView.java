/*
 * Callback an address list screen implements to receive the server response holding the shipping
 * addresses.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressListBean;

/**
 *  地址列表view
 */

public interface ShippingAddressView extends BaseView{

    void addressList(BaseBean<AddressListBean> addressList);
}
