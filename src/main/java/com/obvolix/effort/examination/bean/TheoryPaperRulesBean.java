/*
 * Serializable holder for one theory exam paper's rules, such as choice and judge question counts
 * and scores, total and pass scores, level and time, with @Data supplying accessors, equals,
 * hashCode and toString.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 试卷规则  实体
 */
@Data
public class TheoryPaperRulesBean implements Serializable {

    private Integer id;
    private Integer state;
    private Integer choiceNumber;
    private Integer choiceScore;
    private Integer judgeNumber;
    private Integer judgeScore;
    private Integer grossScore;
    private Integer levelId;
    private String levelName;
    private Integer passScore;
    private String examPaperTime;
    private String createTime;
    private String updateTime;

    public boolean canEqual(Object o) {
        return o instanceof TheoryPaperRulesBean;
    }
}
