/*
 * Bundles a tab name, a flag and an order id; Lombok generates the accessors, equals, hashCode and
 * toString.
 */
package com.obvolix.event;

import lombok.Data;

@Data
public class OrderEvent {

    private String tabName;
    private String flag;
    private String orderId;

    public OrderEvent(String tabName, String flag, String orderId) {
        this.tabName = tabName;
        this.flag = flag;
        this.orderId = orderId;
    }
}
