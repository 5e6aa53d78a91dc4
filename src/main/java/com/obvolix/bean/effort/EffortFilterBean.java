/*
 * Describes one selectable filter entry that may hold nested child entries, with Lombok's @Data
 * generating accessors, equals and hashCode over every field, the child list included.
 */
package com.obvolix.bean.effort;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <br/>Description:<br/>赛事筛选内容
 * 【id】：数据库数据的Id
 * 【title】：需要显示的内容title
 * 【check】：具体要显示的时候，这里边需要修改为已经选中的数据
 */
@Data
public class EffortFilterBean {
    private long fid;
    private long id;
    private String title;
    private int type;
    /**
     * check and preCheck are public, so callers can read them directly as well as through the
     * generated accessors.
     */
    public boolean check;
    public boolean preCheck;

    private List<EffortFilterBean> child = new ArrayList<>();

    public EffortFilterBean() {
    }

    public EffortFilterBean(String title) {
        this.title = title;
    }

    public EffortFilterBean(String title, boolean check) {
        this.title = title;
        this.check = check;
    }

    public EffortFilterBean(String title, int type) {
        this.title = title;
        this.type = type;
    }

    // 等级组合
    public EffortFilterBean(EffortLevelBean levelBean) {
        // Copies the level's fid, its levelId as id and its name as title; type stays 0 and check
        // stays false.
        this.fid = levelBean.getFid();
        this.id = levelBean.getLevelId();
        this.title = levelBean.getName();
    }

    // 提供通用使用
    public EffortFilterBean(int id, String title, boolean check) {
        this.id = id;
        this.title = title;
        this.check = check;
    }
}
