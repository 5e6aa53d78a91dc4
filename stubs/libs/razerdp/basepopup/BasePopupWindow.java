// Stand-in for BasePopup 2.x (com.github.razerdp:BasePopup, not served): a popup backed by an
// android.widget.PopupWindow that covers the screen. onCreateContentView() is called in the
// constructor (as 2.x does); the content is shown centred, below an anchor view or at a point, over
// a coloured background (setBackgroundColor; setAlignBackground keeps the background to the content's
// side of the anchor). onCreateShowAnimation / onCreateDismissAnimation animate the content; a tap on
// the background or the back key dismisses it, and the OnDismissListener hears every dismissal.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

public abstract class BasePopupWindow {

    private static final String TAG = "BasePopupWindow";
    private static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#8f000000");
    private static final int BACKGROUND_ANIMATION_DURATION = 300;

    private static final int MODE_CENTER = 0;
    private static final int MODE_ANCHOR = 1;
    private static final int MODE_POINT = 2;

    private final Context mContext;
    private final PopupWindow mPopupWindow;
    private final PopupDecor mDecor;
    private final View mBackgroundView;
    private View mContentView;

    private OnDismissListener mOnDismissListener;
    private boolean mAlignBackground;
    private int mAlignBackgroundGravity = Gravity.TOP;
    private int mOffsetX;
    private int mOffsetY;

    private int mShowMode = MODE_CENTER;
    private View mAnchorView;
    private int mPointX;
    private int mPointY;
    private boolean mDismissing;
    private final Runnable mFinishDismiss = this::finishDismiss;

    public BasePopupWindow(Context context) {
        mContext = context;
        mDecor = new PopupDecor(context);
        mBackgroundView = new View(context);
        mBackgroundView.setBackgroundColor(DEFAULT_BACKGROUND_COLOR);
        mDecor.addView(mBackgroundView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPopupWindow = new PopupWindow(mDecor, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(0);
        mPopupWindow.setOnDismissListener(this::onPopupWindowDismissed);

        // As BasePopup 2.x: the content exists once the constructor returns.
        mContentView = onCreateContentView();
        if (mContentView != null) {
            if (mContentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            FrameLayout.LayoutParams frameParams = params == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(params);
            mDecor.addView(mContentView, frameParams);
        }
    }

    public BasePopupWindow(Fragment fragment) {
        this(fragment.requireActivity());
    }

    //<editor-fold desc="content">
    public abstract View onCreateContentView();

    /** Animation of the content when shown; null for none. */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /** Animation of the content when dismissed; null for none. */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout for onCreateContentView, keeping its root layout parameters. */
    public View createPopupById(int layoutId) {
        if (layoutId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(layoutId, mDecor, false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    public Context getContext() {
        return mContext;
    }

    public View getContentView() {
        return mContentView;
    }
    //</editor-fold>

    //<editor-fold desc="settings">
    public BasePopupWindow setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
        return this;
    }

    /** Colour of the background behind the content. */
    public BasePopupWindow setBackgroundColor(int color) {
        mBackgroundView.setBackgroundColor(color);
        return this;
    }

    /** With true, the background covers only the content's side of the anchor (see setAlignBackgroundGravity). */
    public BasePopupWindow setAlignBackground(boolean alignBackground) {
        mAlignBackground = alignBackground;
        mDecor.requestLayout();
        return this;
    }

    /** Gravity.TOP: the background starts at the content's top; Gravity.BOTTOM: it ends at the content's bottom. */
    public BasePopupWindow setAlignBackgroundGravity(int gravity) {
        mAlignBackgroundGravity = gravity;
        mDecor.requestLayout();
        return this;
    }

    public BasePopupWindow setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        mDecor.requestLayout();
        return this;
    }

    public BasePopupWindow setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        mDecor.requestLayout();
        return this;
    }
    //</editor-fold>

    //<editor-fold desc="show">
    /** Shows the content in the middle of the screen. */
    public void showPopupWindow() {
        tryToShow(MODE_CENTER, null, 0, 0);
    }

    /** Shows the content below the view with this id in the activity. */
    public void showPopupWindow(int anchorViewResid) {
        Activity activity = findActivity(mContext);
        if (activity == null) {
            Log.e(TAG, "can not find the anchor view: the context is not an activity");
            return;
        }
        showPopupWindow(activity.findViewById(anchorViewResid));
    }

    /** Shows the content below the anchor, aligned with its left edge. */
    public void showPopupWindow(View anchorView) {
        tryToShow(MODE_ANCHOR, anchorView, 0, 0);
    }

    /** Shows the content with its top-left corner at this point of the screen. */
    public void showPopupWindow(int x, int y) {
        tryToShow(MODE_POINT, null, x, y);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    private void tryToShow(int mode, View anchor, int x, int y) {
        if (mContentView == null || isShowing()) {
            return;
        }
        Activity activity = findActivity(mContext);
        if (activity == null || activity.isFinishing()) {
            Log.e(TAG, "can not show the popup: no running activity");
            return;
        }
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        if (parent.getWindowToken() == null) {
            // not attached yet: show once it is
            parent.post(() -> {
                if (parent.getWindowToken() != null) {
                    tryToShow(mode, anchor, x, y);
                }
            });
            return;
        }
        mShowMode = mode;
        mAnchorView = anchor;
        mPointX = x;
        mPointY = y;
        mDismissing = false;
        mDecor.removeCallbacks(mFinishDismiss);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(BACKGROUND_ANIMATION_DURATION);
        mBackgroundView.startAnimation(fadeIn);
        Animation showAnimation = onCreateShowAnimation();
        if (showAnimation != null) {
            mContentView.startAnimation(showAnimation);
        }
    }
    //</editor-fold>

    //<editor-fold desc="dismiss">
    public void dismiss() {
        doDismiss(true);
    }

    public void dismiss(boolean animateDismiss) {
        doDismiss(animateDismiss);
    }

    private void doDismiss(boolean animate) {
        if (!isShowing() || mDismissing) {
            return;
        }
        if (mOnDismissListener != null && !mOnDismissListener.onBeforeDismiss()) {
            return;
        }
        Animation dismissAnimation = animate ? onCreateDismissAnimation() : null;
        if (dismissAnimation == null) {
            finishDismiss();
            return;
        }
        mDismissing = true;
        // Keep the end state until the window goes, whatever the animation says.
        dismissAnimation.setFillAfter(true);
        mContentView.startAnimation(dismissAnimation);
        long duration = Math.max(dismissAnimation.computeDurationHint(), 0);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(duration);
        fadeOut.setFillAfter(true);
        mBackgroundView.startAnimation(fadeOut);
        mDecor.postDelayed(mFinishDismiss, duration);
    }

    private void finishDismiss() {
        mDecor.removeCallbacks(mFinishDismiss);
        mDismissing = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss(); // onPopupWindowDismissed follows
        }
    }

    /** Every dismissal ends here, including the window's own (back key). */
    private void onPopupWindowDismissed() {
        mDecor.removeCallbacks(mFinishDismiss);
        mDismissing = false;
        mContentView.clearAnimation();
        mBackgroundView.clearAnimation();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }
    //</editor-fold>

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Full-screen root of the window: places the content and the background, and takes outside taps. */
    private final class PopupDecor extends FrameLayout {
        private final Rect contentRect = new Rect();
        private final int[] location = new int[2];

        PopupDecor(Context context) {
            super(context);
        }

        /** Top-left of the content in this view, for the current show mode (x unclamped). */
        private void contentOrigin(int width, int height, int cw, int ch, int[] out) {
            getLocationOnScreen(location);
            int decorX = location[0];
            int decorY = location[1];
            if (mShowMode == MODE_ANCHOR && mAnchorView != null) {
                mAnchorView.getLocationOnScreen(location);
                out[0] = location[0] - decorX + mOffsetX;
                out[1] = location[1] + mAnchorView.getHeight() - decorY + mOffsetY;
            } else if (mShowMode == MODE_POINT) {
                out[0] = mPointX - decorX + mOffsetX;
                out[1] = mPointY - decorY + mOffsetY;
            } else {
                out[0] = (width - cw) / 2 + mOffsetX;
                out[1] = (height - ch) / 2 + mOffsetY;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View content = mContentView;
            if (content == null || mShowMode == MODE_CENTER) {
                return;
            }
            // Below an anchor or from a point, a match_parent content fills only the rest of the screen,
            // and a taller one is kept to it.
            ViewGroup.LayoutParams params = content.getLayoutParams();
            boolean fill = params != null && params.height == ViewGroup.LayoutParams.MATCH_PARENT;
            int[] origin = new int[2];
            contentOrigin(getMeasuredWidth(), getMeasuredHeight(), content.getMeasuredWidth(), 0, origin);
            int available = Math.max(0, getMeasuredHeight() - Math.max(0, origin[1]));
            if (fill || content.getMeasuredHeight() > available) {
                content.measure(MeasureSpec.makeMeasureSpec(content.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(available, fill ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
            }
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int width = right - left;
            int height = bottom - top;
            View content = mContentView;
            if (content == null) {
                mBackgroundView.layout(0, 0, width, height);
                return;
            }
            int cw = content.getMeasuredWidth();
            int ch = content.getMeasuredHeight();
            int[] origin = new int[2];
            contentOrigin(width, height, cw, ch, origin);
            // keep the content on the screen horizontally
            int cx = Math.max(0, Math.min(origin[0], width - cw));
            int cy = origin[1];
            contentRect.set(cx, cy, cx + cw, cy + ch);
            content.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);

            if (mAlignBackground && mShowMode != MODE_CENTER) {
                if (mAlignBackgroundGravity == Gravity.BOTTOM) {
                    mBackgroundView.layout(0, 0, width, Math.max(0, contentRect.bottom));
                } else {
                    mBackgroundView.layout(0, Math.max(0, contentRect.top), width, height);
                }
            } else {
                mBackgroundView.layout(0, 0, width, height);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A tap outside the content dismisses; the screen below gets no touch meanwhile.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && !contentRect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
            return true;
        }
    }

    /** Hears the popup's dismissal; onBeforeDismiss may veto it. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
        public boolean onBeforeDismiss() {
            return true;
        }
    }
}
