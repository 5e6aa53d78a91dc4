package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.VerifiedBean;

/**
 * @Description: 实名认证接口
 */
public interface VerifiedView extends BaseView {

    /**
     * 人脸录入接口
     * @param bean
     */
    void getVerified(BaseBean<String> bean);

    /**
     * 获取个人认证信息
     * @param bean
     */
    void getVerifiedInforMation(BaseBean<VerifiedBean> bean);
}
