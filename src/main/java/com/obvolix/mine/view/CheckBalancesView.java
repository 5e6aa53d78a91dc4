package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 查看余额界面
 */
public interface CheckBalancesView extends BaseView {

    /**
     * 查看是否存在明明密码接口
     * @param bean
     */
    void whetherToSet(BaseBean<String> bean);
}
