/*
 * Serializable hot search word: an id plus the display name.
 */
package com.obvolix.effort.segment.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 热搜词（首页热门课程标签）
 */
@Data
public class HotWordResponse implements Serializable {

    private String id;
    private String name; // 热搜词，点击后作为搜索关键字
}
