/*
 * Holds one page of registration records: a list of per-registrant entries plus the total, page
 * size and current page. Lombok's @Data generates accessors, equals, hashCode and toString for
 * both the outer and nested class.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 报名信息
 */
@Data
public class RegisterInformationBean implements Serializable {

    private List<ListBean> data;
    /**
     * The total is a primitive int, so it reads 0 when never set, while page size and current page
     * are strings that stay null.
     */
    private int total;
    private String pagesize;
    private String currentPage;

    /**
     * Lombok uses this hand-written canEqual instead of generating one, and the generated equals
     * calls it on the other object.
     */
    public boolean canEqual(Object o) {
        return o instanceof RegisterInformationBean;
    }

    /**
     * One registrant's personal details and the activity and exam schedule they applied for,
     * nearly all held as raw strings.
     */
    @Data
    public static class ListBean implements Serializable {

        private String education;
        private String shoeSize;
        private String gender;
        private String nation;
        private String martialArtsYears;
        private String idCard;
        private String typeName;
        private String beforeName;
        private String bormtime;
        private String examAddress;
        private String post;
        private String intervalName;
        private String height;
        private String passportNumber;
        private String wechat;
        private String weight;
        private String telephone;
        private String realName;
        private String mailbox;
        private String nationality;
        private String trainingStartTime;
        private String trainingEndTime;
        private String mechanismName;
        private String mailingAddress;
        private String createTime;
        private String applyStartTime;
        private String applyEndTime;
        private String activityTypeId;
        private String activityName;
        private String photosUrl;
        private String activityCode;
        private String levelName;
        private String title;
        private String payApplication;
        private String resultsApplication;
        private String search;
        private String sysUserId;
        private String useraccount;
        private String valid;
        private String writeExamEndTime;
        private String writeExamStartTime;
        private String memberLevel;
        private String activityStartTime;
        private String activityEndTime;
        private String skillExamStartTime;
        private String skillExamEndTime;
        private String signInTime;
        /**
         * The only non-string field in an entry, defaulting to 0 rather than null.
         */
        private int valueType;

        public boolean canEqual(Object o) {
            return o instanceof ListBean;
        }
    }
}
