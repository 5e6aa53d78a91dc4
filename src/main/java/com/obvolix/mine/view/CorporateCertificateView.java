/*
 * One callback hands the corporate certificate screen a BaseBean-wrapped string result.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;

/**
 * @Description: 企业证书接口
 */
public interface CorporateCertificateView extends BaseView {

    void getApplyForShopTwo(BaseBean<String> bean);
}
