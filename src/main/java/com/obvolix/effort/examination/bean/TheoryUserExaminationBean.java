/*
 * Carries one user's theory exam record: account, level, correct-answer count, activity and paper
 * codes, time windows as strings, plus exam-start and current timestamps.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class TheoryUserExaminationBean implements Serializable {
    private Integer id;
    /**
     * 用户账号
     */
    private Integer useraccount;
    /**
     * 活动等级id
     */
    private Integer levelId;
    /**
     * 答对题数
     */
    private String accurateNumber;
    /**
     * 考试开始时间
     */
    private String actStartTime;
    /**
     * 考试截止时间
     */
    private String actEndTime;
    /**
     * 考试时间
     */
    private String actWriteStartTime;
    /**
     * 考试结束截止时间
     */
    private String actWriteEndTime;
    /**
     * 理论题活动code
     */
    private String activityCode;
    /**
     * 试卷历史code
     */
    private String examHistoryCode;
    /**
     * 试卷code
     */
    private String examPaperCode;
    /**
     * 考试时长
     */
    private String examTime;
    /**
     * 开始考试时间
     */
    private long examStart;
    /**
     * 当前时间
     */
    private long nowTime;
}
