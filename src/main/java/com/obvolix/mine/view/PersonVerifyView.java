/*
 * Callbacks for personal verification: a BaseBean string result, a key and certificate number used
 * to open a verification page, and unwrapped user info.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PersonInforBean;

/**
 * @Description: 个人认证接口
 */
public interface PersonVerifyView extends BaseView {
    /**
     * 凭条认证
     * @param bean
     */
    void getVerifiedReason(BaseBean<String> bean);

    void openVerifyPage(String key, String certNo);

    void refreshUserInfo(PersonInforBean bean);
}
