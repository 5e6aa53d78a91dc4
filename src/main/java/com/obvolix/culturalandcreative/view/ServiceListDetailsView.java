/*
 * Callbacks an after-sales detail screen implements to show the request's details and the
 * merchant's information, and to react to a cancelled request.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;
import com.obvolix.culturalandcreative.bean.ReturnDetailsBean;

/*
 *售后列表实现
 */
public interface ServiceListDetailsView extends BaseView{

    void refreshView(ReturnDetailsBean returnDetailsBean);

    void refreshClubView(ClubInfoBean clubInfoBean);

    /*取消申请*/
    void cancelRefund();
}
