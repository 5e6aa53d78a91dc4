/*
 * Serializable model for one exam list row: a choice question, a judge question or a title
 * heading, together with its options and the user's answer state. It implements MultiItemEntity,
 * so a multi-type list adapter picks the row layout from getItemType.
 */
package com.obvolix.effort.examination.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 单选/判断   题目 实体
 */
@Data
public class TheoryQuestionBean implements MultiItemEntity, Serializable {

    public static final String JUDGE_YES = "正确";
    public static final String JUDGE_NO = "错误";

    /**
     * These are the item view types returned by getItemType, so each value selects a row layout.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CHOICE = 1;
    public static final int TYPE_JUDGE = 2;

    private Integer id;
    private Integer state;
    private Integer levelId;
    private String levelName;
    private String activityId;
    private String examPaperCode;
    private String questionCode;
    private String questionName;
    private Integer questionType;
    /**
     * The list starts empty rather than null, so a question with no options can still be iterated.
     */
    private List<TheoryQuestionOptionBean> optionsPList = new ArrayList<>();
    private String tureResult;
    private String createTime;
    private String updateTime;
    private String checkAnswer;
    private boolean checkJudgeAnswer;            //判断题是否对
    private int questionPreSize;

    public TheoryQuestionBean() {
    }

    /**
     * This builds a bare row with only a label and a type, for example a TYPE_TITLE heading.
     */
    public TheoryQuestionBean(String questionName, Integer questionType) {
        this.questionName = questionName;
        this.questionType = questionType;
    }

    public boolean canEqual(Object o) {
        return o instanceof TheoryQuestionBean;
    }

    /**
     * A null type returns TYPE_JUDGE without changing the field. Any other unknown value is
     * overwritten as a side effect: for example, 7 is stored as 2 and 2 is returned.
     */
    @Override
    public int getItemType() {
        if (questionType == null) return TYPE_JUDGE;
        if (questionType != TYPE_CHOICE && questionType != TYPE_JUDGE && questionType != TYPE_TITLE) {
            questionType = TYPE_JUDGE;
        }
        return questionType;
    }
}
