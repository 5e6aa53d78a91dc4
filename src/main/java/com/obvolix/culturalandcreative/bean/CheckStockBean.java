/*
 * Holds a single stock count as a public field with Lombok accessors.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

@Data
public class CheckStockBean {

    public int stock;
}
