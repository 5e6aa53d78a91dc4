/*
 * Serializable model for one answer option of a choice or judge question, linked to its question
 * by questionCode.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 单选/判断   提问 选项实体
 */
@Data
public class TheoryQuestionOptionBean implements Serializable {

    private Integer id;
    private Integer state;
    private String optionsName;
    private String optionsTitle;
    private String questionCode;
    private String questionName;
    private Integer questionType;
    private String createTime;
    private String updateTime;

    private String checkAnswer;

    public boolean canEqual(Object o) {
        return o instanceof TheoryQuestionOptionBean;
    }
}
