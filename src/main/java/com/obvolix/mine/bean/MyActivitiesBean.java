/*
 * Wraps one page of activity entries with the paging figures; Lombok generates the accessors and
 * the no-argument constructor.
 */
package com.obvolix.mine.bean;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 我的活动bean
 */
@NoArgsConstructor
@Data
public class MyActivitiesBean {

    private List<ListBean> data;
    /**
     * total is a primitive int that defaults to 0, while pagesize and currentPage stay Strings and
     * must be parsed before any arithmetic.
     */
    private int total;
    private String pagesize;
    private String currentPage;

    /**
     * Each element of data; its times are raw Strings, and stateType and signInState default to 0.
     */
    @NoArgsConstructor
    @Data
    public static class ListBean {

        private String activityCode;
        private String levelId;
        private String intervalName;
        private String mechanismImage;
        private String institutionalThumbnail;
        private String activityName;
        private String examAddress;
        private String resultsApplication;
        private String applicationNumber;
        private int stateType;
        private String activityEndTime;
        private String createTime;
        private String activityStartTime;
        private String activityTypeId;
        private String signInTime;
        private int signInState;
        private String systemTime;
    }
}
