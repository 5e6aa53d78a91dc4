package com.obvolix.util.quicksidebar.listener;

/**
 * 字母索引条的触摸回调
 */
public interface OnQuickSideBarTouchListener {
    /**
     * 手指移到了另一个字母上
     *
     * @param letter   字母
     * @param position 字母在索引条中的位置
     * @param y        该字母中心在索引条内的 y 坐标
     */
    void onLetterChanged(String letter, int position, float y);

    /** 开始触摸（true）/ 松开（false） */
    void onLetterTouching(boolean touching);
}
