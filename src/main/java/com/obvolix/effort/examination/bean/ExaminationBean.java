/*
 * Holds one page of activity records, with a count and paging values, as a serializable bean whose
 * accessors Lombok generates; the bean does no checking or conversion of any value.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ExaminationBean implements Serializable {
    /**
     * Has no initializer, so it stays null until set.
     */
    private List<ListBean> data;
    /**
     * As an int this defaults to 0, while pagesize and currentPage are Strings that default to
     * null.
     */
    private int total;
    private String pagesize;
    private String currentPage;

    /**
     * ListBean must also be Serializable, or serializing the outer bean with a non-empty list
     * throws NotSerializableException.
     */
    @Data
    public static class ListBean implements Serializable {
        private String accurateNumber;
        private String activityDetails;
        /**
         * All time fields are plain strings and are never parsed or validated here.
         */
        private String activityEndTime;
        private String activityName;
        private String activityStartTime;
        private String activityTypeId;
        private String addressName;
        private String applyEndTime;
        private String applyMoney;
        private String applyStartTime;
        private String applyState;
        private String contacts;
        private String continueApplyType;
        private String createTime;
        private String eventCode;
        private String fids;
        private String id;
        private String ids;
        private String levelFIds;
        private String levelFloor;
        private String levelId;
        private String levelIds;
        private String phone;
        /**
         * This is the only numeric field in ListBean, so it reads 0 when unset rather than null.
         */
        private int resultsApplication;
        private String resultReleaseTime;
        private String reviewId;
        private String reviewResult;
        private String reviewTime;
        private String skillExamEndTime;
        private String skillExamStartTime;
        private String sysName;
        private String sysUserId;
        private String typeId;
        private String useraccount;
        private String valid;
        private String writeExamEndTime;
        private String writeExamStartTime;
        private String mechanismImg;
    }
}
