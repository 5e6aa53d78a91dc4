/*
 * Attaches a LogOffView and adds no requests beyond those of BasePresenter.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.mine.view.LogOffView;

public class LogOffPresenter extends BasePresenter<LogOffView> {
    public LogOffPresenter(LogOffView view) {
        attachView(view);
    }
}
