/*
 * Carries levels split into three lists and can merge them into one.
 */
package com.obvolix.bean.effort;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * <br/>Description:<br/>获取全局成就
 */
@Data
public class EffortLevelListBean {
    private List<EffortLevelBean> duan = new ArrayList<>();
    private List<EffortLevelBean> pin = new ArrayList<>();
    private List<EffortLevelBean> frade = new ArrayList<>();

    public List<EffortLevelBean> getLevelListAll() {
        // Builds a new list on each call, appending duan, then pin, then frade and skipping any
        // null list; e.g. 2, 0 and 3 entries give 5.
        List<EffortLevelBean> levelAll = new ArrayList<>();
        if (duan != null) levelAll.addAll(duan);
        if (pin != null) levelAll.addAll(pin);
        if (frade != null) levelAll.addAll(frade);
        return levelAll;
    }

}
