package com.obvolix.effort.search.listener;

/**
 * 功德搜索刷新接口回调
 */

public interface SearchRefreshListener {
    /**
     * 搜索刷新
     * @param keyWord 关键字
     */
    void searchRefresh(String keyWord);
}
