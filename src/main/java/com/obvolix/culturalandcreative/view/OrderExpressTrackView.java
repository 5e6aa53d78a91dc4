/*
 * Single callback giving the tracking screen an unwrapped OrderDetialsBean to display.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;

public interface OrderExpressTrackView extends BaseView {
    void refreshOrderView(OrderDetialsBean orderDetialsBean);
}
