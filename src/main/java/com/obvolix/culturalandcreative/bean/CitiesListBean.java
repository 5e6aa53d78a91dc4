/*
 * Lombok @Data bean holding one city record: ids plus several code and name forms.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * Description：城市列表实体类
 */
@Data
public class CitiesListBean {

    private int id;
    private int state_id;
    private String code;
    private String name;
    private String cname;
    private String lower_name;
    private String code_full;
}
