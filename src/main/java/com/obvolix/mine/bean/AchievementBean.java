/*
 * Row model whose only constructor takes both texts; @Data supplies accessors.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 成就列表的一行：标题和描述
 */
@Data
public class AchievementBean {

    private String title;
    private String content;

    public AchievementBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
