/*
 * Groups a list of classification records with a group number, parsed through Gson; Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.obvolix.found.bean;

import com.google.gson.Gson;

import java.util.List;

import lombok.Data;

@Data
public class NewBuddhistCeremonyClassifyBean {

    /**
     * list : []
     * group : 0
     */

    private List<BuddhistCeremonyClassifyBean> list;
    /**
     * An Integer rather than an int, so an absent group key leaves null, not 0.
     */
    private Integer group;

    public static NewBuddhistCeremonyClassifyBean objectFromData(String str) {

        return new Gson().fromJson(str, NewBuddhistCeremonyClassifyBean.class);
    }
}
