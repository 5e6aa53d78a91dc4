/*
 * Holds one real-name verification record: name, ID number, gender, account, several image or text
 * fields, type, state and birth and nationality details. Lombok @Data generates accessors, equals,
 * hashCode and toString.
 */
package com.obvolix.mine.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class VerifiedBean implements Serializable {
    private String id;
    private String name;
    private String idNum;
    private int gender;
    private String account;
    private String positive;
    private String counter;
    private String hands;
    private String personal;
    private int type;
    private String remark;
    private String state;
    private String useraccount;
    private String birthTime;
    private String nation;
    private String nationality;
}
