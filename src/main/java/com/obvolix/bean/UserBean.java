/*
 * Holds login token, token lifetimes, user info and verification codes as one serializable object,
 * with Lombok @Data generating accessors, equals, hashCode and toString.
 */
package com.obvolix.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class UserBean implements Serializable {
    private String accessToken;	//登录令牌
    private long refreshIn;  //令牌更新寿命
    private long expiresIn; //令牌过期时间
    private long login_time;
    private String userInfo;//用户信息
    private String certCode;//实名验证状态码
    private String logoutCode;//注销验证状态码
    private String endTime;
}
