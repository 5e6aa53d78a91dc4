/*
 * Carries an integer fill code and, optionally, store settlement data; the one-argument
 * constructor leaves the data null, so readers must check getStoreSettlementBean before using it.
 */
package com.obvolix.event;

import com.obvolix.mine.bean.StoreSettlementBean;

public class WhetherToFillEvent {

    private int whetherToFill;  //是否需要填充数据
    private StoreSettlementBean storeSettlementBean;

    public WhetherToFillEvent(int whetherToFill) {
        this.whetherToFill = whetherToFill;
    }

    /**
     * Use this form when the receiver needs the settlement data together with the code.
     */
    public WhetherToFillEvent(int whetherToFill, StoreSettlementBean storeSettlementBean) {
        this.whetherToFill = whetherToFill;
        this.storeSettlementBean = storeSettlementBean;
    }

    public int getWhetherToFill() {
        return whetherToFill;
    }

    public StoreSettlementBean getStoreSettlementBean() {
        return storeSettlementBean;
    }

    public void setStoreSettlementBean(StoreSettlementBean storeSettlementBean) {
        this.storeSettlementBean = storeSettlementBean;
    }

    public void setWhetherToFill(int whetherToFill) {
        this.whetherToFill = whetherToFill;
    }
}
