/*
 * Presenter that only attaches a MyCourseView and issues no requests of its own.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.mine.view.MyCourseView;

public class MyCoursePresenter extends BasePresenter<MyCourseView>{

    public MyCoursePresenter(MyCourseView mvpView) {
        attachView(mvpView);
    }
}
