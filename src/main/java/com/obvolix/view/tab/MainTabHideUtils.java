/*
 * Hides or shows a main tab bar in response to scrolling by turning scroll events from several
 * scrolling views into scrollY calls. Those calls post a MainTabEvent to EventBus. scrollY keeps
 * one static hidden flag per tab type and posts only when that flag changes, so many listeners for
 * the same tab share one state. A single static timestamp throttles scrollY across every tab type.
 * Each listener method reduces its view's own scroll data to a direction: a pair with a positive
 * difference means hide, and a negative one means show.
 */
package com.obvolix.view.tab;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.obvolix.event.MainTabEvent;
import com.obvolix.view.CustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainTabHideUtils {

    /**
     * isHideFound belongs to tabType 1 and isHideEffort to every other tabType; they record which
     * visibility was last posted.
     */
    private static boolean isHideFound, isHideEffort;
    private static long currentTime;
    /**
     * Hash codes of SmartRefreshLayouts already recorded by a header callback; it is private and
     * only ever appended to.
     */
    private static List<Integer> refreshLayoutIds = new ArrayList<>();

    /**
     * Adds a listener whose callbacks only call the base methods and never reach scrollY.
     * Listeners already on the list are removed first.
     */
    public static void clearScrollViewTabListener(RecyclerView mList) {
        if (mList == null) {
            return;
        }

        // clearOnScrollListeners removes every scroll listener on the list, including ones added
        // by other code, not just those added here.
        mList.clearOnScrollListeners();
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public static void scrollViewTabListener(NestedScrollView mScroll, final int tabType) {
        if (mScroll == null) {
            return;
        }
        // setOnScrollChangeListener replaces any earlier listener, so calling this twice leaves
        // only the latest one.
        mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                scrollY(tabType, scrollY, oldScrollY);
            }
        });
    }

    public static void scrollViewTabListener(RecyclerView mList, final int tabType) {
        if (mList == null) {
            return;
        }
        // addOnScrollListener adds rather than replaces, so each call adds another listener to the
        // list.
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Moves of 10 px or less are ignored; for example, dy = 15 becomes
                // scrollY(tabType, 2, 0), a difference of 2, which hides, while dy = -8 does
                // nothing.
                boolean isScrollHeight = Math.abs(dy) > 10;
                if (isScrollHeight) {
                    if (dy > 0) {
                        scrollY(tabType, 2, 0);
                    } else {
                        scrollY(tabType, 0, 2);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public static void scrollViewTabListener(ConsecutiveScrollerLayout mScroll, final int tabType) {
        if (mScroll == null) {
            return;
        }
        mScroll.setOnVerticalScrollChangeListener(
                new ConsecutiveScrollerLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollY, int oldScrollY, int scrollState) {
                scrollY(tabType, scrollY, oldScrollY);
            }
        });
    }

    public static void scrollViewTabListener(SmartRefreshLayout mRefresh, final int tabType) {
        scrollViewTabListener(mRefresh, tabType, false);
    }

    public static void scrollViewTabListener(SmartRefreshLayout mRefresh,
                                             final int tabType,
                                             final boolean isAdd) {
        if (mRefresh == null) {
            return;
        }

        final int hashCode = mRefresh.hashCode();
        // Once a layout's hash is recorded, later calls for that layout return without installing
        // a listener.
        if (refreshLayoutIds.contains(hashCode)) {
            return;
        }

        mRefresh.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent,
                                       int offset, int headerHeight, int maxDragHeight) {
                // With isAdd true, the hash is recorded on the first header move, so every move
                // reports a show.
                if (isAdd) {
                    refreshLayoutIds.add(hashCode);
                    if (!refreshLayoutIds.contains(hashCode)) {
                        return;
                    }
                } else {
                    // With isAdd false, moves before the header first sits at percent 0 are
                    // ignored; that move records the hash, and later moves report a show.
                    if (percent == 0) {
                        refreshLayoutIds.add(hashCode);
                        return;
                    }
                    if (!refreshLayoutIds.contains(hashCode)) {
                        return;
                    }
                }

                // A difference of 0 - 2 = -2 is negative, so pulling the header posts a show event
                // if the tab is hidden.
                scrollY(tabType, 0, 2);
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent,
                                       int offset, int footerHeight, int maxDragHeight) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout,
                                       @NonNull RefreshState oldState,
                                       @NonNull RefreshState newState) {
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight,
                                              int maxDragHeight) {
            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight,
                                         int maxDragHeight) {
            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight,
                                              int maxDragHeight) {
            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {
            }
        });
    }

    public static void scrollViewTabListener(CustomWebView mWebView, final int tabType) {
        if (mWebView == null) {
            return;
        }
        mWebView.setOnScrollChangedCallback(new CustomWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int dy) {
                // The threshold here is 5 rather than 10; dy = 6 hides and dy = -6 shows through
                // the same 2-versus-0 pairs.
                boolean isScrollHeight = Math.abs(dy) > 5;
                if (isScrollHeight) {
                    if (dy > 0) {
                        scrollY(tabType, 2, 0);
                    } else {
                        scrollY(tabType, 0, 2);
                    }
                }
            }
        });
    }

    public static void scrollY(int tabType, int scrollY, int oldScrollY) {
        // Calls within 300 ms of currentTime are dropped, and a dropped call moves currentTime to
        // now. A call that gets through also moves it to now.
        if ((TimeUtils.getNowMills() - currentTime) < 300) {
            currentTime = TimeUtils.getNowMills();
            return;
        }
        // The timestamp is shared by all tab types, so a call for one tab can make a call for
        // another within 300 ms get dropped.
        currentTime = TimeUtils.getNowMills();

        boolean isHide;
        if (tabType == 1) {
            isHide = isHideFound;
        } else {
            isHide = isHideEffort;
        }

        // Differences of 0 and 1 match neither branch, so very small moves change nothing.
        if ((scrollY - oldScrollY) > 1) {
            if (!isHide) {
                if (tabType == 1) {
                    isHideFound = true;
                } else {
                    isHideEffort = true;
                }
                // A hide is posted only on the change from shown to hidden, so repeated downward
                // scrolls post once.
                EventBus.getDefault().post(new MainTabEvent(tabType, true));
            }
        } else if ((scrollY - oldScrollY) < 0) {
            if (isHide) {
                if (tabType == 1) {
                    isHideFound = false;
                } else {
                    isHideEffort = false;
                }
                // Likewise, a show is posted only when the flag was hidden, and the flag is
                // cleared first.
                EventBus.getDefault().post(new MainTabEvent(tabType, false));
            }
        }
    }

}
