package com.obvolix.view.recyclerview.stickyitemdecoration;

/**
 * 吸顶头状态回调
 */
public interface OnStickyChangeListener {
    /**
     * 吸顶头应显示。offset 为吸顶头需要上移的距离（&lt;= 0），下一个分组头顶上来时为负值
     */
    void onScrollable(int offset);

    /**
     * 当前没有可吸顶的分组头（列表为空或首个可见项之前没有分组头）
     */
    void onInVisible();
}
