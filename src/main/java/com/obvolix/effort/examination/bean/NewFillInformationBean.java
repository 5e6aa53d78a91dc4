/*
 * The response shape for registration info. The top-level data holds one DataBean with account and
 * organization fields, a list of exam addresses and an optional nested ApplicationsBean holding
 * the previously submitted answers. Lombok @Data generates accessors and equals/hashCode for each
 * nested class. All of these classes implement Serializable so the whole tree can be serialized,
 * for example into an Intent or Bundle extra.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 活动报名信息（/application/info）：账号信息、考试地点，以及上次填写过的报名信息
 */
@Data
public class NewFillInformationBean implements Serializable {

    /**
     * Single payload object; callers must null-check it before reading any field.
     */
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {
        /**
         * 活动类型，4：段位考试（需填写证书姓名、身高体重等）
         */
        private int activityTypeId;
        private String activityCode;
        private String realName;        // 用户名
        private String birthTime;       // 生日
        private String levelId;         // 段位id
        private String levelName;       // 段位名
        private String mechanismCode;   // 组织编码
        private String mechanismName;   // 组织名
        /**
         * 证件类型 "1"：身份证，其它：护照
         */
        private String idCardType;
        private String idCard;          // 身份证号
        private String passportNumber;  // 护照号
        /**
         * Each entry offers one selectable exam location with its own id.
         */
        private List<ActivityAddressesBean> activityAddresses; // 考试地点
        private ApplicationsBean applications; // 上次填写的报名信息，没有时为 null

        @Data
        public static class ActivityAddressesBean implements Serializable {
            private String id;
            private String addressName;
            private String addressDetails; // 地点名
        }

        /**
         * valueType here is an int, while the upload bean carries it as a String, so it must be
         * converted when prefilled answers are copied back for submission.
         */
        @Data
        public static class ApplicationsBean implements Serializable {
            private String photosUrl;       // 一寸照
            private String beforeName;      // 曾用名
            private String nationality;     // 国籍
            /**
             * 证书姓名 1：实名 2：曾用名
             */
            private int valueType;
            private String gender;          // 男 / 女
            private String nation;          // 民族
            private String education;       // 学历
            private String title;           // 职称
            private String post;            // 职务
            private String wechat;          // 微信
            private String mailbox;         // 邮箱
            private String telephone;       // 电话
            private String mailingAddress;  // 邮寄地址
            private String height;          // 身高
            private String weight;          // 体重
            private String shoeSize;        // 鞋码
            private String martialArtsYears;// 功夫年限
            private String idCard;          // 身份证号
            private String passportNumber;  // 护照号
        }
    }
}
