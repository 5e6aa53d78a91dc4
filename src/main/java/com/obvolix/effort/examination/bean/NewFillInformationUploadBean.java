package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 活动报名信息提交（/application/save），以 JSON 发送
 */
@Data
public class NewFillInformationUploadBean implements Serializable {

    private String activityCode;     // 活动编号
    private String makeUpTestData;   // 补考 / 课程列表ID
    private String photosUrl;        // 一寸照地址
    private String realName;         // 姓名
    private String valueType;        // 证书姓名 1：实名 2：曾用名
    private String beforeName;       // 曾用名
    private String nationality;      // 国籍
    private String idCard;           // 身份证
    private String gender;           // 性别
    private String bormTime;         // 出生年月
    private String nation;           // 民族
    private String education;        // 学历
    private String title;            // 职称
    private String post;             // 职务
    private String levelId;          // 段位
    private String mechanismCode;    // 组织编码
    private String examAddress;      // 考试地点
    private String activityAddressId;// 考试地点编码
    private String wechat;           // 微信
    private String mailbox;          // 邮箱
    private String telephone;        // 电话
    private String mailingAddress;   // 邮寄地址
    private String passportNumber;   // 护照
    private String height;           // 身高
    private String weight;           // 体重
    private String shoeSize;         // 鞋码
    private String martialArtsYears; // 功夫年限
    private String appendMoney;      // 附加费用
    private String remark;           // 备注
}
