/*
 * Describes one tab item, built either from int icon values or from the name and image strings of
 * a found-category entry. Of the three constructors, only the three-argument one sets localRes to
 * true.
 */
package com.obvolix.bean;

import com.obvolix.bean.found.FoundCategoryBean;

import java.io.Serializable;

import lombok.Data;

/**
 * 通用实体类
 */
@Data
public class CommonMainTabBean implements Serializable {
    private int id;
    private int defaultIcon;
    private int checkedIcon;
    private String title;
    private String defaultImg;
    private String checkedImg;
    /**
     * Defaults to false, and no constructor sets it.
     */
    private boolean check;
    private boolean localRes;

    public CommonMainTabBean(int defaultIcon, int checkedIcon, String title) {
        this.defaultIcon = defaultIcon;
        this.checkedIcon = checkedIcon;
        this.title = title;
        this.localRes = true;
    }

    /**
     * With this constructor, checkedIcon stays 0 and localRes stays false.
     */
    public CommonMainTabBean(int defaultIcon, String title) {
        this.defaultIcon = defaultIcon;
        this.title = title;
    }

    public CommonMainTabBean(FoundCategoryBean.ListBean data) {
        // For a null entry, every field keeps its default: null strings, zero ints and false
        // flags.
        if (null == data) return;
        this.title = data.getName();
        this.defaultImg = data.getShowImg();
        this.checkedImg = data.getCheckedImg();
    }
}
