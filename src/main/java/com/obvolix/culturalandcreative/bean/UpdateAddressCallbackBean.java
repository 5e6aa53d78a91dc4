/*
 * Holds one address record, with its id, recipient name and phone, region text and detail text,
 * all filled in once through the constructor.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * 修改地址回调实体类
 */
@Data
public class UpdateAddressCallbackBean {
  private int address_id;
  private String userName;
  private String userPhone;
  private String address;
  private String address_details;

  public UpdateAddressCallbackBean(int address_id, String userName, String userPhone, String address, String address_details) {
    this.address_id = address_id;
    this.userName = userName;
    this.userPhone = userPhone;
    this.address = address;
    this.address_details = address_details;
  }
}
