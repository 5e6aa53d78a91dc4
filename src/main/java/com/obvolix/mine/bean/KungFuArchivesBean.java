/*
 * Holds one person's profile details, such as name, ID card, contact, hometown and kungfu
 * background, as plain fields; Lombok's @Data generates every accessor, equals, hashCode and
 * toString.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 功夫档案Bean
 */
@Data
public class KungFuArchivesBean {

    private String address;
    private String avatar;
    private String birthTime;
    private String certName;
    private String education;
    private String employer;
    private String gender;
    private String healthCondition;
    private String hometown;
    /**
     * id, idCardType and memberId are boxed Integers, so an unset value stays null, not 0, and
     * unboxing it throws.
     */
    private Integer id;
    private String idCard;
    private Integer idCardType;
    private String introduction;
    private String kungfuMaster;
    private String kungfuYear;
    private String mail;
    private Integer memberId;
    private String name;
    private String nation;
    private String nationality;
    private String wechat;
}
