/*
 * Declares one callback that passes the MprDetailsBean result, wrapped in a BaseBean, to the
 * screen.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MprDetailsBean;

/**
 * @Description: 碑文缴费界面接口
 */
public interface MprDetailsView extends BaseView {

    void getMprDetails(BaseBean<MprDetailsBean> bean);
}
