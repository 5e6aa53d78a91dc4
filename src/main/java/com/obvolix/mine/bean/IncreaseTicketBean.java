/*
 * Holds the value-added invoice qualification record: company tax and bank details, plus the
 * review status and review message. It implements Serializable, so instances can be written with
 * Java serialization.
 */
package com.obvolix.mine.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 增票资质（/qualification/info）
 */
@Data
public class IncreaseTicketBean implements Serializable {

    private String id;
    private String companyName;  // 单位名称
    private String number;       // 纳税人识别号
    private String address;      // 注册地址
    private String phone;        // 注册电话
    private String bank;         // 开户银行
    private String bankSn;       // 银行账户
    /**
     * 审核状态：0-审核中，1-通过，2-未通过
     */
    private int status;
    private String checkMessage; // 审核意见
}
