/*
 * Holds one nullable integer, filled by parsing JSON with Gson.
 */
package com.obvolix.culturalandcreative.bean;

import com.google.gson.Gson;

@lombok.Data
public class CartNumBean {


    private Integer data;

    public static CartNumBean objectFromData(String str) {

        return new Gson().fromJson(str, CartNumBean.class);
    }


}
