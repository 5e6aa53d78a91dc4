/*
 * Bundles a paper's rules, the user's exam info, answer records keyed by string, and the question
 * list; the record map and the list start empty rather than null.
 */
package com.obvolix.effort.examination.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/*
包括试卷规则,用户考试信息,答题记录和题目列表
 */
@Data
public class TheoryExaminationBean implements Serializable{
    private TheoryPaperRulesBean paperRules;
    private TheoryUserExaminationBean userExamination;
    private Map<String,String> examRecord=new HashMap<>();
    private List<TheoryQuestionBean> questionBankList=new ArrayList<>();
}
