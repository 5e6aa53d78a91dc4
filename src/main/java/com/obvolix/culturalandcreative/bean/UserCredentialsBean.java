/*
 * Serializable pair of a certificate proof code and level name, with Lombok-generated accessors.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户证书实体类
 */
@Data
public class UserCredentialsBean implements Serializable {

  private String examProofCode;
  private String levelName;


}
