/*
 * Callback delivering the raw reply of adding a delivery address.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

public interface NewAddressView extends BaseView {
    void addAddress(BaseBean<String> model);
}
