/*
 * Declares the single callback through which an achievements screen receives its data, delivered
 * wrapped in a BaseBean.
 */
package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;

/**
 * @Description: 成就展示view
 */
public interface AchievementView extends BaseView {

    void achievements(BaseBean<AchievementsResponse> bean);

}
