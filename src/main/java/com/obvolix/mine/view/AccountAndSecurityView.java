package com.obvolix.mine.view;

import com.obvolix.base.BaseView;

/**
 * @Description: 账号与安全接口
 */
public interface AccountAndSecurityView extends BaseView {

}
