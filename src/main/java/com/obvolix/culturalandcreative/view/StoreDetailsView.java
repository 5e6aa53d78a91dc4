/*
 * Callbacks a store detail screen implements to show store information and to reflect following or
 * unfollowing the store.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.ClubInfoBean;

/*
 * 拦线下门店view
 */
public interface StoreDetailsView extends BaseView{

    void refreshStoreDetailsView(ClubInfoBean clubInfoBean);

    void refreshStoreAddFollowView();

    void refreshStoreCancelFollowView();
}
