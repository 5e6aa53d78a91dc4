/*
 * A LitePal-persisted search keyword row tagged with a search type and owning user id; only the
 * keyword has a getter, while type and user id are set before saving so rows can be filtered by
 * those columns.
 */
package com.obvolix.database;

import org.litepal.crud.LitePalSupport;

/**
 * 搜索历史（LitePal 表）：每个用户按类型（"find" 发现、"activity" 活动、"effort" 功夫、"mall" 商城）
 * 保存搜索过的关键词，id 自增，越大越新
 */
public class FindSearchHistory extends LitePalSupport {

    /**
     * 搜索的关键词
     */
    private String content;
    /**
     * 搜索类型
     */
    private String type;
    /**
     * 所属用户编号
     */
    private String user_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
