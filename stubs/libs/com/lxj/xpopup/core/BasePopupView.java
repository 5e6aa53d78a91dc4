// Stand-in for XPopup (com.lxj:xpopup, not served): base of all popups. show() adds the popup as an
// overlay on the activity's content view (dimmed background optional), inflates getImplLayoutId()
// into its content container and calls onCreate() the first time, plays the show animation and
// calls onShow(); dismiss() animates out, removes the overlay and calls onDismiss(). A touch outside
// the content and the back key dismiss it.
package com.lxj.xpopup.core;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.util.XPopupUtils;

public abstract class BasePopupView extends FrameLayout {

    /** Milliseconds of the show and dismiss animations. */
    protected static final int ANIMATION_DURATION = 300;
    private static final int SHADOW_COLOR = 0x7F000000;

    private enum Status { Showing, Show, Dismissing, Dismiss }

    public PopupInfo popupInfo;
    protected PopupAnimator popupContentAnimator;

    /** Holds the inflated impl layout and keeps it within getMaxWidth / getMaxHeight. */
    protected final FrameLayout contentContainer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Status status = Status.Dismiss;
    private boolean created;
    private ValueAnimator shadowAnimator;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private final Rect tmpRect = new Rect();

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentContainer = new MaxSizeContainer(context);
        addView(contentContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setFocusableInTouchMode(true);
    }

    //<editor-fold desc="overridable">
    /** Layout of the popup's own content. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest content width in px, 0 for no limit. */
    protected int getMaxWidth() {
        return popupInfo == null ? 0 : popupInfo.maxWidth;
    }

    /** Largest content height in px, 0 for no limit. */
    protected int getMaxHeight() {
        return popupInfo == null ? 0 : popupInfo.maxHeight;
    }

    /** A custom content animation; null uses the popup type's own. */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    /** Called once, after the content has been inflated on the first show. */
    protected void onCreate() {
    }

    /** Called when the show animation has finished. */
    protected void onShow() {
    }

    /** Called after the popup has been removed. */
    protected void onDismiss() {
    }
    //</editor-fold>

    //<editor-fold desc="hooks of the popup types">
    /** The type's default content animation. */
    protected abstract PopupAnimator createDefaultAnimator(View content);

    /** Gravity of the inflated content inside the container, and of the container in the overlay. */
    protected abstract int getContentGravity();

    /** Width of the content container: WRAP_CONTENT or MATCH_PARENT. */
    protected int getContentWidth() {
        return LayoutParams.WRAP_CONTENT;
    }

    /** Where the overlay covers its parent (the activity's content view); all of it by default. */
    protected LayoutParams generateOverlayLayoutParams(ViewGroup parent) {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    //</editor-fold>

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // As the library: the popup is attached on the main thread, whichever thread asks.
            handler.post(this::show);
            return this;
        }
        if (status != Status.Dismiss) {
            return this;
        }
        Activity activity = XPopupUtils.findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root == null) {
            root = (ViewGroup) activity.getWindow().getDecorView();
        }
        status = Status.Showing;
        handler.removeCallbacksAndMessages(null);
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        LayoutParams overlayParams = generateOverlayLayoutParams(root);
        boolean firstShow = !created;
        if (firstShow) {
            created = true;
            initPopupContent();
        }
        int gravity = getContentGravity();
        LayoutParams containerParams = (LayoutParams) contentContainer.getLayoutParams();
        containerParams.width = getContentWidth();
        containerParams.gravity = gravity;
        contentContainer.setLayoutParams(containerParams);
        for (int i = 0; i < contentContainer.getChildCount(); i++) {
            LayoutParams childParams = (LayoutParams) contentContainer.getChildAt(i).getLayoutParams();
            childParams.gravity = gravity;
        }
        contentContainer.setVisibility(INVISIBLE);
        contentContainer.setTranslationY(0);
        setBackgroundColor(0);
        root.addView(this, overlayParams);
        if (firstShow) {
            onCreate();
        }
        // After the overlay has been laid out, the animation knows the content's size.
        handler.post(this::startShow);
        return this;
    }

    private void initPopupContent() {
        int layoutId = getImplLayoutId();
        if (layoutId != 0) {
            View impl = LayoutInflater.from(getContext()).inflate(layoutId, contentContainer, false);
            LayoutParams params = impl.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) impl.getLayoutParams()
                    : new LayoutParams(impl.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : impl.getLayoutParams().width,
                    impl.getLayoutParams() == null ? LayoutParams.WRAP_CONTENT : impl.getLayoutParams().height);
            contentContainer.addView(impl, params);
        }
    }

    private void startShow() {
        if (status != Status.Showing) {
            return;
        }
        PopupAnimator custom = getPopupAnimator();
        popupContentAnimator = custom != null ? custom : createDefaultAnimator(contentContainer);
        if (popupContentAnimator.targetView == null) {
            popupContentAnimator.targetView = contentContainer;
        }
        if (popupContentAnimator.animationDuration <= 0) {
            popupContentAnimator.animationDuration = ANIMATION_DURATION;
        }
        popupContentAnimator.initAnimator();
        contentContainer.setVisibility(VISIBLE);
        popupContentAnimator.animateShow();
        animateShadow(true);
        requestFocus();
        handler.postDelayed(() -> {
            if (status != Status.Showing) {
                return;
            }
            status = Status.Show;
            watchKeyboard();
            onShow();
        }, popupContentAnimator.getDuration());
    }

    public void dismiss() {
        if (status == Status.Dismissing || status == Status.Dismiss) {
            return;
        }
        status = Status.Dismissing;
        handler.removeCallbacksAndMessages(null);
        hideSoftInput();
        stopWatchingKeyboard();
        int duration = ANIMATION_DURATION;
        if (popupContentAnimator != null) {
            popupContentAnimator.animateDismiss();
            duration = popupContentAnimator.getDuration();
        }
        animateShadow(false);
        handler.postDelayed(this::doAfterDismiss, duration);
    }

    private void doAfterDismiss() {
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
        }
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        // As the library: onDismiss() runs while the popup still counts as shown.
        onDismiss();
        status = Status.Dismiss;
    }

    /** True from show() until the dismiss has finished. */
    public boolean isShow() {
        return status != Status.Dismiss;
    }

    //<editor-fold desc="shadow, touch, keys, keyboard">
    private void animateShadow(boolean show) {
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
        }
        if (popupInfo == null || !Boolean.TRUE.equals(popupInfo.hasShadowBg)) {
            setBackgroundColor(0);
            return;
        }
        shadowAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                show ? 0 : SHADOW_COLOR, show ? SHADOW_COLOR : 0);
        shadowAnimator.setDuration(popupContentAnimator == null ? ANIMATION_DURATION : popupContentAnimator.getDuration());
        shadowAnimator.addUpdateListener(animation -> setBackgroundColor((Integer) animation.getAnimatedValue()));
        shadowAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the overlay is kept from the screen below. A tap outside the
        // content dismisses when allowed.
        if (event.getAction() == MotionEvent.ACTION_UP && status == Status.Show) {
            contentContainer.getHitRect(tmpRect);
            boolean inside = tmpRect.contains((int) event.getX(), (int) event.getY());
            if (!inside && popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isShow()
                && popupInfo != null && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private void hideSoftInput() {
        View focused = findFocus();
        if (focused instanceof EditText) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }

    /** While shown, keeps a focused input of the content above the soft keyboard if moveUpToKeyboard. */
    private void watchKeyboard() {
        if (popupInfo == null || !Boolean.TRUE.equals(popupInfo.isMoveUpToKeyboard) || keyboardListener != null) {
            return;
        }
        final View root = getRootView();
        keyboardListener = () -> {
            if (status != Status.Show) {
                return;
            }
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = root.getHeight() - visible.bottom;
            View focused = findFocus();
            float shift = 0;
            if (keyboardHeight > 0 && focused instanceof EditText) {
                int[] location = new int[2];
                contentContainer.getLocationOnScreen(location);
                int contentBottom = location[1] + contentContainer.getHeight() - (int) contentContainer.getTranslationY();
                shift = Math.min(0, visible.bottom - contentBottom);
            }
            if (contentContainer.getTranslationY() != shift) {
                contentContainer.setTranslationY(shift);
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    private void stopWatchingKeyboard() {
        if (keyboardListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopWatchingKeyboard();
        if (status != Status.Dismiss && status != Status.Dismissing) {
            // Removed with its window (activity gone): nothing is left to animate.
            handler.removeCallbacksAndMessages(null);
            status = Status.Dismiss;
        }
    }
    //</editor-fold>

    /** Content container that applies getMaxWidth / getMaxHeight when measured. */
    private final class MaxSizeContainer extends FrameLayout {
        MaxSizeContainer(Context context) {
            super(context);
            setClickable(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(limit(widthMeasureSpec, getMaxWidth()), limit(heightMeasureSpec, getMaxHeight()));
        }

        private int limit(int spec, int max) {
            if (max <= 0) {
                return spec;
            }
            int mode = MeasureSpec.getMode(spec);
            int size = MeasureSpec.getSize(spec);
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(size, max), mode);
        }
    }

    /** Default animators of the popup types. */
    protected static final class TranslateAnimator extends PopupAnimator {
        private final int direction; // Gravity.TOP: comes from above, Gravity.BOTTOM: from below

        public TranslateAnimator(View target, int direction) {
            super(target, ANIMATION_DURATION);
            this.direction = direction;
        }

        private float hiddenOffset() {
            int height = targetView.getHeight();
            return direction == Gravity.TOP ? -height : height;
        }

        @Override
        public void initAnimator() {
            targetView.setTranslationY(hiddenOffset());
        }

        @Override
        public void animateShow() {
            targetView.animate().translationY(0).setDuration(animationDuration).start();
        }

        @Override
        public void animateDismiss() {
            targetView.animate().translationY(hiddenOffset()).setDuration(animationDuration).start();
        }
    }

    protected static final class ScaleAlphaAnimator extends PopupAnimator {
        public ScaleAlphaAnimator(View target) {
            super(target, ANIMATION_DURATION);
        }

        @Override
        public void initAnimator() {
            targetView.setAlpha(0f);
            targetView.setScaleX(0.85f);
            targetView.setScaleY(0.85f);
        }

        @Override
        public void animateShow() {
            targetView.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(animationDuration).start();
        }

        @Override
        public void animateDismiss() {
            targetView.animate().alpha(0f).scaleX(0.85f).scaleY(0.85f).setDuration(animationDuration).start();
        }
    }
}
