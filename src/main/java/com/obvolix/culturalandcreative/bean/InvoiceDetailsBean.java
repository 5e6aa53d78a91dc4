package com.obvolix.culturalandcreative.bean;

import com.obvolix.mine.bean.IncreaseTicketBean;

import lombok.Data;

/**
 * Lombok builds the accessors from the field names as written, so the underscored keys give
 * methods such as getIs_invoice. The flag fields hold the listed codes as strings, not booleans.
 */
@Data
public class InvoiceDetailsBean {

    /**
     * is_invoice : 0 [ 0-不开发票，1-开发票 ]
     * is_paper : 1 [ 0-电子发票，1-纸质发票 ]
     * is_ordinary : 0 [ 是否普通发票：0-否 ，1-是]
     * increaseTicketBean : {"pickTime":"1501563098","addressList":[{"area":"广东省深圳市南山区","location":"11","purchaser":"24","is_time":10}],"pickup_point":"1","location":"租赁点2","logistics":{"price":10,"selected":false}}
     * revice_address : 地址
     * revice_name : 收货人
     * revice_phone : 手机号
     * invoice_type : 1 [ 发票类型:1-公司，2-个人]
     * buy_name : 个人购买
     * duty_num : 纳税人识别号
     * email : 当需要邮箱地址时
     */

    private String is_invoice;
    private String is_paper;
    private String is_ordinary;
    private IncreaseTicketBean increaseTicketBean;
    private String revice_address;
    private String revice_name;
    private String revice_phone;
    private String invoice_type;
    private String buy_name;
    private String duty_num;
    private String email;

}
