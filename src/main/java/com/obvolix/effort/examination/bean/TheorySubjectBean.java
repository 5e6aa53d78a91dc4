/*
 * Represents one question in a multi-type list, carrying its title, question kind, selection
 * flags, chosen answer id and answer options.
 */
package com.obvolix.effort.examination.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class TheorySubjectBean implements MultiItemEntity {
    public static final int TYPE_CHOICE = 1;//单选
    public static final int TYPE_JUDGE = 2;//判断

    public int id;
    /**
     * 标题
     */
    public String title;
    /**
     * 类型
     */
    public int type = 1;
    /**
     * 选项
     */
    public boolean choice;
    public boolean check;
    /**
     * 所选答案id
     */
    public int choiceId;
    /**
     * 题库选择题答案集合
     */
    public List<TheoryAnswerBean> answers = new ArrayList<>();

    @Override
    public int getItemType() {
        return type;
    }


}
