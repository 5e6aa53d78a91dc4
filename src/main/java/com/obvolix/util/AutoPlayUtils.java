/*
 * Drives scroll-triggered autoplay for Jzvd players in a RecyclerView. onScrollPlayVideo starts
 * the first fully visible player, and onScrollReleaseAllVideos releases the current one once it is
 * mostly off screen. Both share the static positionInList, which records the adapter position
 * started here and is reset to -1 on release. Because it is static, one value is shared by every
 * list that calls these methods.
 */
package com.obvolix.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

/**
 * 列表中视频的自动播放：停止滚动后（仅 Wi-Fi 下）播放第一个完整可见的视频，
 * 正在播放的视频滑出可见范围时释放。
 */
public class AutoPlayUtils {

    /** 正在自动播放的条目位置，-1 表示没有 */
    private static int positionInList = -1;

    /**
     * @param jzvdId 条目布局中播放器的 id
     */
    public static void onScrollPlayVideo(RecyclerView recyclerView, int jzvdId, int firstVisiblePosition, int lastVisiblePosition) {
        if (recyclerView == null || !JZUtils.isWifiConnected(recyclerView.getContext())) {
            return;
        }
        // Assumes child index i shows adapter position firstVisiblePosition + i, which holds when
        // the attached children are exactly the visible positions in order.
        for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
            View child = recyclerView.getChildAt(i);
            if (child == null) {
                continue;
            }
            View view = child.findViewById(jzvdId);
            if (view instanceof Jzvd) {
                Jzvd player = (Jzvd) view;
                // Only a player whose whole height is visible qualifies; for example 300 of 320 px
                // visible gives 0.9375 and is skipped.
                if (getViewVisiblePercent(player) == 1f) {
                    int position = firstVisiblePosition + i;
                    // Skipped when this same player is already current at the same position, so
                    // repeated scroll events do not restart it.
                    if (positionInList != position || Jzvd.CURRENT_JZVD != player) {
                        // Clicking the start button reuses the player's own start logic; a player
                        // that is already playing is left alone.
                        if (player.state != Jzvd.STATE_PLAYING && player.startButton != null) {
                            player.startButton.performClick();
                        }
                        positionInList = position;
                    }
                    // Stops at the first fully visible player, so at most one is started per call.
                    break;
                }
            }
        }
    }

    /**
     * 当前播放的视频已滑到可见范围边缘，且可见比例低于 percent 时释放
     */
    public static void onScrollReleaseAllVideos(int firstVisiblePosition, int lastVisiblePosition, float percent) {
        if (Jzvd.CURRENT_JZVD == null || positionInList < 0) {
            return;
        }
        // Checks only when the recorded position is at or near either edge of the visible range.
        // For example, with positions 5 to 10 visible, 5, 9 and 10 are checked and 6 to 8 are not.
        if (positionInList <= firstVisiblePosition || positionInList >= lastVisiblePosition - 1) {
            // Measures Jzvd.CURRENT_JZVD rather than the view at positionInList, so it releases
            // whichever player is current.
            if (getViewVisiblePercent(Jzvd.CURRENT_JZVD) < percent) {
                Jzvd.releaseAllVideos();
                positionInList = -1;
            }
        }
    }

    /** view 在屏幕上可见部分的高度比例，0 到 1 */
    private static float getViewVisiblePercent(View view) {
        if (view == null || view.getHeight() == 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0f;
        }
        // getLocalVisibleRect gives the visible part in the view's own coordinates; for example a
        // 320 px view with 160 px showing yields 0.5.
        return (float) rect.height() / view.getHeight();
    }
}
