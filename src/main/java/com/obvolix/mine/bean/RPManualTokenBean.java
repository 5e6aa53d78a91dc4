/*
 * A Lombok @Data bean holding a verify token and a BizId string.
 */
package com.obvolix.mine.bean;

import lombok.Data;

@Data
public class RPManualTokenBean {
    private String verifyToken;
    private String BizId;
}
