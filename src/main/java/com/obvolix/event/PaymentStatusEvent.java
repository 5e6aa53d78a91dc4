/*
 * Event with one boolean fixed at construction; there is no setter, so each status needs a new
 * event.
 */
package com.obvolix.event;

/**
 * 支付结果事件：paymentStatus 为 true 表示支付完成（下单页、购物车等据此关闭或刷新）
 */
public class PaymentStatusEvent {
    private boolean paymentStatus;

    public PaymentStatusEvent(boolean paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public boolean isPaymentStatus() {
        return paymentStatus;
    }
}
