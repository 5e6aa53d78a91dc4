/*
 * Holds one answer option's rich-text title and content, and whether it is checked.
 */
package com.obvolix.effort.examination.bean;

import lombok.Data;

/*
存储选项富文本
 */
@Data
public class TheoryAnswerBean {
    public int id;
    public String title;
    public String content;
    public boolean check;
    public int choiceId=-1;
}
