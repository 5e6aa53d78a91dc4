/*
 * Declares view callbacks for a loaded list of BuddhistLevelFourBean items and a validity-time
 * notice.
 */
package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.BuddhistLevelFourBean;

import java.util.List;

/**
 * 分类列表
 */

public interface BuddhistClassifyListView extends BaseView {
    void getData(List<BuddhistLevelFourBean> list);
    void validityTime();
}
