package com.obvolix.view.tiktok;

/**
 * ViewPagerLayoutManager 的整页切换回调
 */
public interface OnViewPagerListener {

    /**
     * 第一页已显示（只回调一次）
     */
    void onInitComplete();

    /**
     * 某一页离开屏幕
     *
     * @param isNext   true 表示正在往后翻（离开的是前一页），false 表示往前翻
     * @param position 离开的页
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 停在某一页
     *
     * @param position 当前页
     * @param isBottom 是否最后一页
     */
    void onPageSelected(int position, boolean isBottom);
}
