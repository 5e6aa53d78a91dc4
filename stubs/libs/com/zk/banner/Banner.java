// Stand-in for the video banner library com.zk.banner (a video fork of the youth banner; no
// coordinates found): a FrameLayout with a looping ViewPager of image pages (ImageLoader) and, when
// a VideoLoader is set, a video page for the first item. It pages on by itself every delayTime ms
// (paused while a finger is down or the video plays), shows dot or "n/total" indicators, and reports
// page clicks to OnBannerListener.
package com.zk.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;
import com.zk.banner.loader.VideoLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** Indicator styles for setBannerStyle. */
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private boolean videoPlaying;

    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> pageViews = new ArrayList<>();
    private final List<ImageView> indicatorDots = new ArrayList<>();
    private int count;
    private int currentItem;

    private ImageLoader imageLoader;
    private VideoLoader videoLoader;
    private OnBannerListener listener;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final TextView numIndicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean pageListenerAdded;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay && !videoPlaying) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                } else {
                    viewPager.setCurrentItem(currentItem);
                }
                handler.postDelayed(task, delayTime);
            }
        }
    };

    /** Given to the loaders: a playing video holds the paging, a paused one lets it go on. */
    private final OnVideoStateListener videoStateListener = new OnVideoStateListener() {
        @Override
        public void onVideoPlaying() {
            videoPlaying = true;
            stopAutoPlay();
        }

        @Override
        public void onVideoPause() {
            videoPlaying = false;
            if (isAutoPlay) {
                startAutoPlay();
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(10);
        addView(indicatorLayout, indicatorParams);

        numIndicator = new TextView(context);
        numIndicator.setTextColor(Color.WHITE);
        numIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        numIndicator.setGravity(Gravity.CENTER);
        numIndicator.setPadding(dp(8), dp(2), dp(8), dp(2));
        GradientDrawable numBackground = new GradientDrawable();
        numBackground.setColor(0x80000000);
        numBackground.setCornerRadius(dp(10));
        numIndicator.setBackground(numBackground);
        LayoutParams numParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END);
        numParams.bottomMargin = dp(10);
        numParams.rightMargin = dp(10);
        addView(numIndicator, numParams);
        indicatorLayout.setVisibility(GONE);
        numIndicator.setVisibility(GONE);
    }

    //<editor-fold desc="settings">
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** With a video loader the first item is shown as a video page. */
    public Banner setVideoLoader(VideoLoader videoLoader) {
        this.videoLoader = videoLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** The items (image urls, or the video url first with a video loader); shown by start(). */
    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        this.count = this.imageUrls.size();
        return this;
    }

    protected ViewPager getViewPager() {
        return viewPager;
    }
    //</editor-fold>

    /** Builds the pages and indicators for the current items and starts paging if auto-play is on. */
    public Banner start() {
        stopAutoPlay();
        videoPlaying = false;
        createPages();
        createIndicators();
        currentItem = count > 1 ? 1 : 0;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(currentItem, false);
        if (!pageListenerAdded) {
            viewPager.addOnPageChangeListener(this);
            pageListenerAdded = true;
        }
        updateIndicators(0);
        if (isAutoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    /** Stops everything queued by the banner (call when its screen goes). */
    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
    }

    //<editor-fold desc="pages">
    private void createPages() {
        pageViews.clear();
        if (count == 0) {
            return;
        }
        int pages = count > 1 ? count + 2 : 1;
        for (int page = 0; page < pages; page++) {
            final int item = toRealPosition(page);
            Object path = imageUrls.get(item);
            View view;
            if (item == 0 && videoLoader != null) {
                view = videoLoader.createView(getContext());
                videoLoader.displayView(getContext(), path, view, videoStateListener);
            } else {
                ImageView imageView = imageLoader != null ? imageLoader.createView(getContext()) : new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayView(getContext(), path, imageView, videoStateListener);
                }
                imageView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.OnBannerClick(item);
                    }
                });
                view = imageView;
            }
            pageViews.add(view);
        }
    }

    private int toRealPosition(int page) {
        if (count <= 1) {
            return 0;
        }
        int real = (page - 1) % count;
        return real < 0 ? real + count : real;
    }

    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        updateIndicators(toRealPosition(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (count <= 1) {
            return;
        }
        // At either end of the loop jump (without animation) to the same item in the middle.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentItem == 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                if (!videoPlaying) {
                    startAutoPlay();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    //</editor-fold>

    //<editor-fold desc="indicators">
    private void createIndicators() {
        indicatorLayout.removeAllViews();
        indicatorDots.clear();
        boolean dots = bannerStyle != NOT_INDICATOR && bannerStyle != NUM_INDICATOR && bannerStyle != 3 && count > 1;
        boolean number = (bannerStyle == NUM_INDICATOR || bannerStyle == 3) && count > 1;
        indicatorLayout.setVisibility(dots ? VISIBLE : GONE);
        numIndicator.setVisibility(number ? VISIBLE : GONE);
        if (!dots) {
            return;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(4);
            params.rightMargin = dp(4);
            indicatorLayout.addView(dot, params);
            indicatorDots.add(dot);
        }
    }

    private void updateIndicators(int realPosition) {
        for (int i = 0; i < indicatorDots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == realPosition ? Color.WHITE : 0x88FFFFFF);
            indicatorDots.get(i).setImageDrawable(circle);
        }
        if (count > 0) {
            numIndicator.setText((realPosition + 1) + "/" + count);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
    //</editor-fold>
}
