package com.obvolix.found.view;

import com.obvolix.base.BaseView;

import java.util.List;

/**
 * 搜索默认页（热门搜索 + 历史记录）
 */
public interface FoundSearchDefaultView extends BaseView {

    void refreshHotView(List<String> messages);

    void hideHotView();

    /**
     * @param messages 为 null 时表示历史记录已清空
     */
    void refreshHistoryView(List<String> messages);

    /**
     * 从本地数据库重新读取历史记录
     */
    void refreshLocalHistoryView();
}
