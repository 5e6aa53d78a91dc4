/*
 * Holds one region record's ids, codes and names, with accessors generated by Lombok @Data.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

@Data
public class RegionsListBean {

    private int id;
    private int city_id;
    private String code;
    private String name;
    private String cname;
    private String lower_name;
    private String code_full;
}
