/*
 * Attaches a course-list view to the base presenter and adds no requests of its own.
 */
package com.obvolix.effort.present;

import com.obvolix.base.BasePresenter;
import com.obvolix.effort.view.CourseListView;

public class CourseListPresenter extends BasePresenter<CourseListView> {
    public CourseListPresenter(CourseListView mvpView) {
        attachView(mvpView);
    }
}
