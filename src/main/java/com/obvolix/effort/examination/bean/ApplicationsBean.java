/*
 * Carries an applicant's personal and registration details as string fields, with Lombok
 * generating accessors, equals, hashCode and toString. Because it is Serializable, it can be
 * passed in an Intent or a Bundle.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ApplicationsBean implements Serializable {
    private String realname;
    private String beforeName;
    private String bormtime;
    private String education;
    private String gender;
    private String idCard;
    private String mailbox;
    private String mailingAddress;
    private String nation;
    private String nationality;
    private String passportNumber;
    private String post;
    private String telephone;
    private String title;
    private String value;
    private String wechat;

    //考试地点
    private String examAddress;

    //照片地址
    private String photosUrl;

    //机构code
    private String mechanismCode;

    //身高
    private String height;

    //鞋码
    private String shoeSize;

    //武术年限
    private String martialArtsYears;

    private String weight;

    private String valueType;

    /**
     * Lombok's generated equals calls this check. Because it is written here, Lombok keeps this
     * version, which accepts any ApplicationsBean, subclasses included.
     */
    public boolean canEqual(Object o) {
        return o instanceof ApplicationsBean;
    }
}
