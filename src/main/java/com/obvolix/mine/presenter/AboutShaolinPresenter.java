/*
 * Presenter for the about screen; it attaches its view and issues no requests.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.mine.view.AboutShaolinView;

public class AboutShaolinPresenter extends BasePresenter<AboutShaolinView> {

    public AboutShaolinPresenter(AboutShaolinView view) {
        attachView(view);
    }
}
