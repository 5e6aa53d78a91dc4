/*
 * Attaches its view at construction and adds no behaviour beyond BasePresenter.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.mine.view.CollectManageView;

public class CollectManagePresenter extends BasePresenter<CollectManageView> {

    public CollectManagePresenter(CollectManageView view) {
        attachView(view);
    }

}
