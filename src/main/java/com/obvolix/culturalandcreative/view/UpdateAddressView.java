/*
 * Callbacks an address editing screen implements to receive one address's details and the server
 * responses to saving or deleting it.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressDetailsBean;

/*
 * 编辑地址view
 */
public interface UpdateAddressView extends BaseView {

    void getAddressInfo(BaseBean<AddressDetailsBean> bean);   // 获取详情
    void editAddress(BaseBean<String> addressDetailsBeanBaseBean);
    void delAddress(BaseBean<String> delBean);
}
