/*
 * Plain city entry; CityListLoader fills all three fields for each city it loads.
 */
package com.obvolix.effort.listofinstitutions.sortlistview;

import lombok.Data;

/**
 * 按拼音首字母排序的城市
 */
@Data
public class SortModel {

    private int id;             // 城市编码
    private String name;        // 城市名
    /**
     * 拼音首字母（大写 A-Z），不是字母时为 "#"
     */
    private String sortLetters;
}
