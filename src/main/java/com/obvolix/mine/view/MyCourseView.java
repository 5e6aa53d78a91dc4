package com.obvolix.mine.view;

import com.obvolix.base.BaseView;

/**
 * @Description: 我的课程界面接口
 */
public interface MyCourseView extends BaseView {

}
