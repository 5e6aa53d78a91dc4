/*
 * Lombok @Data bean holding a created order's number and id.
 */
package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * Description：创建订单返回实体类
 */
@Data
public class CreateOrderBean {

    private String order_no;
    private String order_id;
}
