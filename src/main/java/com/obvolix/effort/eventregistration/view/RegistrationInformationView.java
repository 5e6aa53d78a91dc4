/*
 * Callback interface the sign-up presenter uses to hand a successful sign-up response to the
 * screen.
 */
package com.obvolix.effort.eventregistration.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

public interface  RegistrationInformationView  extends BaseView {

    /**
     * 机构报名接口
     */
    void mechanismSignUp(BaseBean<String> data);

}
