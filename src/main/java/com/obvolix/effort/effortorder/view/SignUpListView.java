/*
 * Callback contract for a sign-up list screen, receiving the wrapped goods list and the wrapped
 * result of deleting a sign-up.
 */
package com.obvolix.effort.effortorder.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.OrderListNewBean;

public interface SignUpListView extends BaseView {

    void getGoodsList(BaseBean<OrderListNewBean> data);

    //删除报名
    void delOrder(BaseBean<String> data);
    }
