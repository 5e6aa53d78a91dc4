/*
 * Event whose only payload is a club id, fixed at construction.
 */
package com.obvolix.event;

/**
 * 发票修改/换开提交成功后发出，订单发票列表里同一店铺的发票改为已申请状态
 */
public class InvoiceEvent {
    private String clubId;

    public InvoiceEvent(String clubId) {
        this.clubId = clubId;
    }

    public String getClubId() {
        return clubId;
    }
}
