/*
 * Marker view type for a course list screen; it adds nothing to BaseView.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;

public interface CourseListView extends BaseView {

}
