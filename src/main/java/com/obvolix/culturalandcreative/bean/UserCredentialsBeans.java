/*
 * Serializable wrapper that holds one credential record in its data field.
 */
package com.obvolix.culturalandcreative.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户证书数据包装类
 */
@Data
public class UserCredentialsBeans implements Serializable {

  private UserCredentialsBean data;
}
