package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MyPujaBeans;

/**
 * @Description: 我的——我的供奉接口
 */
public interface MyPujaView extends BaseView {

    /**
     * 获取我的供奉的菜单的数据
     * @param bean
     */
    void getMyPuja(BaseBean<MyPujaBeans> bean);

}
