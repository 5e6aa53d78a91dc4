/*
 * Pairs cart ids held in one string with a delete flag; Lombok generates the accessors.
 */
package com.obvolix.event;

import lombok.Data;

@Data
public class ShoppingCartEvent {
    private String cartIds;
    private boolean isDelete;

    public ShoppingCartEvent(String cartIds, boolean isDelete) {
        this.cartIds = cartIds;
        this.isDelete = isDelete;
    }


}
