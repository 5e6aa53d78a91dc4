/*
 * Holds an order id; the getter turns a null id into an empty string, so readers never see null.
 */
package com.obvolix.event;

public class InvoiceReissueEvent {

    private String orderId;

    public InvoiceReissueEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId == null ? "" : orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
