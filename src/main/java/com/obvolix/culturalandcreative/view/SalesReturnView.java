/*
 * Callbacks for an after-sales application screen: merchant details, a loading indicator whose
 * title can change while work runs, and the submit result.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;

import java.util.List;

/*
 * 申请
 */
public interface SalesReturnView extends BaseView{

    /*获取商户信息*/
    void getShop_details(BaseBean<ClubInfoBean> clubInfoBeanBaseBean);

    void showLoadingView(String loadingTitle);
    void hideLoadingView();
    void refreshLoadingTitle(String loadingTitle);

    //提交成功回调
    void addRefund(BaseBean<List> list);
}
