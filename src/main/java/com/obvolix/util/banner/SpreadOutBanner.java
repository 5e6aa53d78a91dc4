/*
 * Watches the banner's ViewPager and checks the player Jzvd holds as current each time a swipe
 * settles. If that player is not fullscreen, sits inside this banner and has less than half of its
 * width still visible within the banner's on-screen area, all videos are released.
 */
package com.obvolix.util.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.zk.banner.Banner;

import cn.jzvd.Jzvd;

/**
 * 铺满宽度的图片 / 视频轮播（商品详情）。第一页可以是视频：翻页停下后，
 * 若正在播放的视频（非全屏）已经大半移出轮播区域，就停止并释放它。
 */
public class SpreadOutBanner extends Banner {

    public SpreadOutBanner(Context context) {
        this(context, null);
    }

    public SpreadOutBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpreadOutBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    releaseVideoOutOfBanner();
                }
            }
        });
    }

    private void releaseVideoOutOfBanner() {
        Jzvd current = Jzvd.CURRENT_JZVD;
        if (current == null || current.screen == Jzvd.SCREEN_FULLSCREEN || !isInBanner(current)) {
            return;
        }
        Rect visible = new Rect();
        boolean shown = current.getGlobalVisibleRect(visible);
        Rect bannerRect = new Rect();
        getGlobalVisibleRect(bannerRect);
        // intersect shrinks visible to its overlap with the banner and returns false when they do
        // not touch; e.g. a 1080 px wide player with a 500 px overlap fails 1000 < 1080 and is
        // released.
        if (!shown || !visible.intersect(bannerRect) || visible.width() * 2 < current.getWidth()) {
            Jzvd.releaseAllVideos();
        }
    }

    /** 播放器是不是本轮播里的页面 */
    private boolean isInBanner(Jzvd jzvd) {
        Object parent = jzvd.getParent();
        // Climbs the parent chain until it leaves the view hierarchy, so pages nested in
        // containers are still found.
        while (parent instanceof android.view.View) {
            if (parent == this) {
                return true;
            }
            parent = ((android.view.View) parent).getParent();
        }
        return false;
    }
}
