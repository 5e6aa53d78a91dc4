/*
 * Serializable holder for the popular-city grid: data is a list of entries, each pairing a display
 * name with a numeric city code.
 */
package com.obvolix.effort.listofinstitutions.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 热门城市（切换城市页顶部的网格）
 */
@Data
public class ChangeCityBean implements Serializable {

    private List<ListBean> data;

    @Data
    public static class ListBean implements Serializable {
        private String popularName; // 城市名
        private int popularCode;    // 城市编码，机构列表按它筛选
    }
}
