/*
 * Lets a course list screen receive a list of courses and end its refresh state.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.effort.course.bean.CourseListBean;

import java.util.List;

public interface CourseFragmentView extends BaseView {
    void refreshCourseListView(List<CourseListBean> dataBeans);

    void finishRefresh();
}
