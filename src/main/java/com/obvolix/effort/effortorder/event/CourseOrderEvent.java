/*
 * Carries one order's change, either a new status or a deletion flag, depending on the constructor
 * used; the other field stays 0 or false.
 */
package com.obvolix.effort.effortorder.event;

import lombok.Data;

@Data
public class CourseOrderEvent {
    private String orderId;

    private int status;

    private boolean isDelete;

    public CourseOrderEvent(String orderId, int status) {
        this.orderId = orderId;
        this.status = status;
    }

    public CourseOrderEvent(String orderId, boolean isDelete) {
        this.orderId = orderId;
        this.isDelete = isDelete;
    }
}
