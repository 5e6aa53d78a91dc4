package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.IncreaseTicketBean;

/**
 * @Description: 我的——增票资质接口
 */
public interface IncreaseTicketView extends BaseView {

    /**
     * 获取增票资质
     * @param bean
     */
    void getIncreaseTicket(BaseBean<IncreaseTicketBean> bean);

    /**
     * 获取增票资质状态修改
     *
     * @param bean
     */
    void putIncreaseTicket(BaseBean<String> bean);
}
