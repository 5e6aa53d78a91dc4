/*
 * Five callbacks for the store settlement screen, each receiving a BaseBean: four wrap plain
 * strings, and only getStoreSettlement wraps a StoreSettlementBean.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.StoreSettlementBean;

/**
 * @Description: 入驻店铺
 */
public interface StoreSettlementView extends BaseView {

    void getCodeSuccess(BaseBean<String> bean);

    void getStoreSettlement(BaseBean<StoreSettlementBean> bean);

    void getApplyForShopFive(BaseBean<String> bean);
    void getApplyForShopSix(BaseBean<String> bean);
    void getApplyForShopSeven(BaseBean<String> bean);
}
