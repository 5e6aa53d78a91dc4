/*
 * Holds a cancel reason text with its int index; the generated constructor takes (reason, index).
 */
package com.obvolix.culturalandcreative.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CancelOrderReasonBean {
    private String reason;
    private int index;

    public boolean canEqual(Object o) {
        return o instanceof CancelOrderReasonBean;
    }
}
