/*
 * Data holder for one country or region record; Lombok @Data generates its accessors, equality and
 * toString.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * 国别和地区Bean
 */
@Data
public class StatesListBean {

  private int id;
  private int country_id;
  private String code;
  private String name;
  private String cname;
  private String lower_name;
  private String code_full;
  private String area_id;

}
