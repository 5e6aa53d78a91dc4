/*
 * Groups a titled list of filter entries under an id, with a show flag for the UI.
 */
package com.obvolix.bean.effort;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <br/>Description:<br/>多个赛事筛选
 */
@Data
public class EffortFilterListBean {
    private int id;
    private String title;
    // 是否显示ui
    private boolean show;
    private List<EffortFilterBean> list = new ArrayList<>();
}
