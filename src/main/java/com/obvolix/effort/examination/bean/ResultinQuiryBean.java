/*
 * Holds one page of exam result query output: the list of result records, the total record count,
 * the page size and the current page, with Lombok @Data generating the accessors.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/*
保存当前页码,查询结果，数据总条数，每页条数
 */
@Data
public class ResultinQuiryBean implements Serializable {

    private List<ListBean> data;
    private int total;
    private String pagesize;
    private String currentPage;

    /**
     * Nested records are Serializable too, so serializing the outer bean does not fail on its
     * elements; every field is kept as a string, including scores and times.
     */
    @Data
    public static class ListBean implements Serializable {

        private String accuratenumber;
        private String activityId;
        private String activityname;
        private String certificateurl;
        private String createtime;
        private String examPaperCode;
        private String id;
        private String idCard;
        private String levelid;
        private String levelname;
        private String memberId;
        private String name;
        private String result;
        private String score;
        private String scoreType;
        private String signuptime;
        private String skillsResult;
        private String skillsScore;
        private String starttime;
        private String sysUserId;
        private String theoryResult;
        private String theoryScore;
        private String useraccount;
    }
}
