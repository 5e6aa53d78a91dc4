/*
 * Starts the database helper's level-data load and registers the returned subscription with the
 * base presenter.
 */
package com.obvolix.effort.present;

import com.obvolix.base.BasePresenter;
import com.obvolix.database.EffortActivityDBHelper;

import rx.Subscription;

public class EffortPresenter extends BasePresenter {
    public void loadEffortLevelData(){
        Subscription subscription = EffortActivityDBHelper.getInstance().loadLevelData();
        addSubscription(subscription);
    }
}
