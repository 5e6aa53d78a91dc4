package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.RegisterInformationBean;

/**
 * @Description: 注册信息接口
 */
public interface MineRegisterInformationView extends BaseView {

    /**
     * 获取报考机构列表
     *
     * @param bean
     */
    void getListOfInstitutions(BaseBean<RegisterInformationBean> bean);

}
