/*
 * Declares view callbacks that deliver a BlessingWordsBean and report an open flag after a sign-up
 * update.
 */
package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.BlessingWordsBean;

/**
 * 祈福 开光  祝贺
 */
public interface BlessingWordsView extends BaseView {
    void getData(BlessingWordsBean bean);

    void putSignUpUpdate(boolean isOpen);
}
