/*
 * Screen contract for search: four show methods pick the visible panel, and the other two push a
 * keyword or refreshed history into the page.
 */
package com.obvolix.found.view;

import com.obvolix.base.BaseView;

/**
 * 搜索页：在默认页、加载中、结果页、无结果页之间切换
 */
public interface FoundSearchView extends BaseView {

    void showDefaultView();

    void showSearchLoadingView();

    void showResultView();

    void showNoResultView();

    /**
     * 把关键字填入搜索框
     */
    void addSearchKey(String key);

    /**
     * 刷新搜索历史
     */
    void refreshHistoryView();
}
