/*
 * Pairs a title with a drawable id for one personal-center grid entry.
 */
package com.obvolix.mine.bean;

import lombok.Data;

/**
 * 个人中心宫格入口：标题和图标资源id（图标id同时用于区分点击的入口）
 */
@Data
public class PersonalCenterBean {

    private String title;
    private int image;

    public PersonalCenterBean(String title, int image) {
        this.title = title;
        this.image = image;
    }
}
