package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.AccountBalanceBean;
import com.obvolix.mine.bean.MyCountBean;
import com.obvolix.mine.bean.PersonInforBean;

/**
 * @Description: 我的界面view
 */
public interface MineView extends BaseView {


    /**
     * 个人数据请求
     *
     * @param bean
     */
    void getPersonDate(BaseBean<PersonInforBean> bean);

    /**
     * 获取学习统计数据
     * @param bean
     */
    void getMineDate(BaseBean<MyCountBean> bean);

    /**
     * 获取账户余额
     *
     * @param bean
     */
    void getBalance(BaseBean<AccountBalanceBean> bean);
}
