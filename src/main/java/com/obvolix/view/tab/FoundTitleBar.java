/*
 * Builds a title bar by inflating the found_title_bar layout into itself and keeping references to
 * its children: a left group, a centre title, a search row, and a right group with text, three
 * icon slots with counts and a car slot. Most public methods pass one value to one child and
 * return the bar, so setup calls can be chained after construction. The inner root container, not
 * this view, carries the background and the status bar padding. mStatusPadding records how much
 * height that padding has added, so it can be removed or reapplied without stacking.
 * openSearchLayout switches the search row between an editable field and a read-only one by
 * caching the field's original input handlers.
 */
package com.obvolix.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obvolix.R;

public class FoundTitleBar extends RelativeLayout {

    /**
     * Inner root found in the inflated layout; background setters and status bar padding act on
     * it, not on this RelativeLayout.
     */
    private RelativeLayout mRlRoot;

    private LinearLayout   mLlLeft, mLlRight, mLlSearch;
    private View           mVBottomLine, mVRightPaddingLeft, mVSearchLine;

    private ImageView mIvLeftLogo, mIvLeftIcon, mIvSearchIcon, mIvRightIcon1, mIvRightIcon2,
            mIvRightIcon3;
    private RelativeLayout mRlRightIcon1, mRlRightIcon2, mRlRightIcon3;
    private FrameLayout mRlRightCar;

    private TextView mTvTitleText, mTvLeftText, mTvRightText, mTvRightIcon1, mTvRightIcon2,
            mTvRightIcon3, mBtnSearch, mMbtvCarCount;
    private EditText mEtSearchEdit;

    /**
     * Both are cached from the search field the first time openSearchLayout runs, before anything
     * is nulled, so a later open call can restore what a closed call removed.
     */
    private MovementMethod mMovementMethod;
    private KeyListener    mKeyListener;

    /**
     * Pixels of top padding currently added to the root's height, or 0 when none is applied;
     * setHasStatusPadding reads it to find the base height.
     */
    private int mStatusPadding;

    public FoundTitleBar(Context context) {
        this(context, null);
    }

    public FoundTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor chains here, so initView runs once, right after super, and all child
     * references exist before any setter can be called.
     */
    public FoundTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * getIdentifier returns 0 when no dimen of that name exists, and the method then returns 0
     * instead of a height.
     */
    public static int getStateBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().
                getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initView() {
        // Passing this as the root attaches the inflated views under this bar, which the
        // findViewById calls below depend on.
        LayoutInflater.from(getContext()).inflate(R.layout.found_title_bar, this);

        mRlRoot = findViewById(R.id.rl_title_bar_root);
        // Runs as soon as the root is found, while mStatusPadding is still 0, so the layout's
        // declared height is taken as the base the padding is added to.
        setHasStatusPadding(true);

        mLlLeft = findViewById(R.id.ll_title_bar_left);
        mIvLeftIcon = findViewById(R.id.iv_title_bar_left_icon);
        mIvLeftLogo = findViewById(R.id.iv_title_bar_left_logo);
        mTvLeftText = findViewById(R.id.tv_title_bar_left_text);

        mTvTitleText = findViewById(R.id.tv_title_bar_title);

        mLlSearch = findViewById(R.id.ll_title_bar_search);
        mIvSearchIcon = findViewById(R.id.iv_title_bar_search_icon);
        mEtSearchEdit = findViewById(R.id.et_title_bar_search_edit);
        mVSearchLine = findViewById(R.id.v_title_bar_search_line);
        mBtnSearch = findViewById(R.id.btn_title_bar_search_search);

        mLlRight = findViewById(R.id.ll_title_bar_right);
        mVRightPaddingLeft = findViewById(R.id.v_title_bar_right_padding_left);
        mTvRightText = findViewById(R.id.tv_title_bar_right_text);

        mRlRightIcon1 = findViewById(R.id.rl_title_bar_right_icon1);
        mIvRightIcon1 = findViewById(R.id.iv_title_bar_right_icon1);
        mTvRightIcon1 = findViewById(R.id.tv_title_bar_right_icon1_count);

        mRlRightIcon2 = findViewById(R.id.rl_title_bar_right_icon2);
        mIvRightIcon2 = findViewById(R.id.iv_title_bar_right_icon2);
        mTvRightIcon2 = findViewById(R.id.tv_title_bar_right_icon2_count);

        mRlRightIcon3 = findViewById(R.id.rl_title_bar_right_icon3);
        mIvRightIcon3 = findViewById(R.id.iv_title_bar_right_icon3);
        mTvRightIcon3 = findViewById(R.id.tv_title_bar_right_icon3_count);

        mRlRightCar = findViewById(R.id.rl_title_bar_right_car);
        mMbtvCarCount = findViewById(R.id.mbtv_title_bar_right_car_count);

        mVBottomLine = findViewById(R.id.v_title_bar_line);
    }

    public LinearLayout getLlRightLayout() {
        return mLlRight;
    }

    public TextView getRightText() {
        return mTvRightText;
    }

    public TextView getSearchBtn() {
        return mBtnSearch;
    }

    public EditText getSearchEditText() {
        return mEtSearchEdit;
    }

    /**
     * 打开搜索框
     */
    public FoundTitleBar openSearchLayout(boolean isOpen) {
        // Whatever isOpen is, the title is hidden and the right group and search row are shown;
        // only editability and the search button, search line and spacer differ.
        setTitleVisibility(View.GONE);
        setRightVisibility(VISIBLE);

        mLlSearch.setVisibility(VISIBLE);

        if (mMovementMethod == null) {
            mMovementMethod = mEtSearchEdit.getMovementMethod();
        }
        if (mKeyListener == null) {
            mKeyListener = mEtSearchEdit.getKeyListener();
        }
        // When closed, the field keeps its text but loses key input, cursor movement, focus and
        // clickability, so it cannot be typed into.
        mEtSearchEdit.setMovementMethod(isOpen ? mMovementMethod : null);
        mEtSearchEdit.setKeyListener(isOpen ? mKeyListener : null);
        mEtSearchEdit.setClickable(isOpen);
        mEtSearchEdit.setFocusable(isOpen);
        mEtSearchEdit.setFocusableInTouchMode(isOpen);
        // mVRightPaddingLeft, the same view setRightPaddingLeftVisibility changes, is gone while
        // the search is open and visible while it is closed.
        if (isOpen) {
            setRightPaddingLeftVisibility(View.GONE);
            mVSearchLine.setVisibility(VISIBLE);
            mBtnSearch.setVisibility(VISIBLE);
            mVRightPaddingLeft.setVisibility(GONE);
        } else {
            setRightPaddingLeftVisibility(VISIBLE);
            mVSearchLine.setVisibility(GONE);
            mBtnSearch.setVisibility(GONE);
            mVRightPaddingLeft.setVisibility(VISIBLE);
        }

        return this;
    }

    /************************************************** 设置 *****************************************************/

    public FoundTitleBar setBarBackgroundColor(int color) {
        mRlRoot.setBackgroundColor(color);
        return this;
    }

    public FoundTitleBar setBarBackgroundDrawable(Drawable drawable) {
        mRlRoot.setBackgroundDrawable(drawable);
        return this;
    }

    public FoundTitleBar setBarBackgroundResource(int id) {
        mRlRoot.setBackgroundResource(id);
        return this;
    }

    public FoundTitleBar setBottomLineVisibility(int visibility) {
        mVBottomLine.setVisibility(visibility);
        return this;
    }

    public void setHasStatusPadding(boolean isStatus) {
        // Applies only above API 19 and only when isStatus is true. Otherwise top padding is
        // removed, along with any height it added.
        if (Build.VERSION.SDK_INT > 19 && isStatus) {
            ViewGroup.LayoutParams lp = mRlRoot.getLayoutParams();
            // Subtracting the padding recorded earlier recovers the base height, so a second call
            // with true replaces the old padding instead of adding another.
            int layoutHeight = lp.height - mStatusPadding;
            // This fallback is used only if the lookup throws; if the lookup returns 0, the
            // padding and the added height are both 0.
            int statusBarHeight = SizeUtils.dp2px(19);
            try {
                statusBarHeight = getStateBarHeight(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The padding pushes content below the status bar while the height grows by the same
            // amount, so the content area keeps its size. For example, a 144 px bar with a 72 px
            // status bar becomes 216 px with 72 px top padding. Further calls with true keep it
            // at 216 px. lp.height is taken as a fixed pixel size.
            mRlRoot.setPadding(0, statusBarHeight, 0, 0);
            lp.height = layoutHeight + statusBarHeight;
            mRlRoot.setLayoutParams(lp);
            mStatusPadding = statusBarHeight;
        } else {
            mRlRoot.setPadding(0, 0, 0, 0);
            // Height is reduced only when padding had been added; for example, 216 px with 72 px
            // recorded goes back to 144 px and the record is cleared.
            if (mStatusPadding != 0) {
                ViewGroup.LayoutParams lp = mRlRoot.getLayoutParams();
                lp.height -= mStatusPadding;
                mRlRoot.setLayoutParams(lp);
                mStatusPadding = 0;
            }
        }
    }

    public FoundTitleBar setLeftClick(OnClickListener listener) {
        mLlLeft.setOnClickListener(listener);
        return this;
    }

    public FoundTitleBar setLeftIcon(int resId) {
        mIvLeftIcon.setImageResource(resId);
        return this;
    }

    public FoundTitleBar setLeftIconVisibility(int visibility) {
        mIvLeftIcon.setVisibility(visibility);
        return this;
    }

    public FoundTitleBar setLeftLogo(int resId) {
        mIvLeftLogo.setImageResource(resId);
        return this;
    }

    public FoundTitleBar setLeftLogoVisibility(int visibility) {
        mIvLeftLogo.setVisibility(visibility);
        return this;
    }

    public FoundTitleBar setLeftText(CharSequence text) {
        mTvLeftText.setText(text);
        return this;
    }

    public FoundTitleBar setLeftVisibility(int visibility) {
        mLlLeft.setVisibility(visibility);
        return this;
    }

    public FoundTitleBar setLlSearchClick(OnClickListener listener) {
        mLlSearch.setOnClickListener(listener);
        return this;
    }

    /**
     * Only the text changes; the car slot's visibility is set separately with
     * setRightCarVisibility.
     */
    public FoundTitleBar setRightCarCount(String text) {
        mMbtvCarCount.setText(text);
        return this;
    }

    public FoundTitleBar setRightCarVisibility(int visibility) {
        mRlRightCar.setVisibility(visibility);
        return this;
    }

    public FoundTitleBar setRightClick(OnClickListener listener) {
        mLlRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Makes the slot visible as well as setting its image, and the listener goes on the slot
     * container, so the whole slot takes the tap.
     */
    public FoundTitleBar setRightIcon1(int iconResId, OnClickListener listener) {
        mRlRightIcon1.setVisibility(View.VISIBLE);

        mIvRightIcon1.setImageResource(iconResId);
        mRlRightIcon1.setOnClickListener(listener);
        return this;
    }

    public FoundTitleBar setRightIcon1Click(OnClickListener listener) {
        mRlRightIcon1.setOnClickListener(listener);
        return this;
    }

    /**
     * Sets the badge text only; the badge view's visibility is left as the layout defines it.
     */
    public FoundTitleBar setRightIcon1Count(CharSequence count) {
        mTvRightIcon1.setText(count);
        return this;
    }

    public FoundTitleBar setRightIcon1Visibility(int visibility) {
        mRlRightIcon1.setVisibility(visibility);
        return this;
    }

    /**
     * Same pattern as slot 1: the container is shown and takes the click listener.
     */
    public FoundTitleBar setRightIcon2(int iconResId, OnClickListener listener) {
        mRlRightIcon2.setVisibility(View.VISIBLE);

        mIvRightIcon2.setImageResource(iconResId);
        mRlRightIcon2.setOnClickListener(listener);
        return this;
    }

    public FoundTitleBar setRightIcon2Click(OnClickListener listener) {
        mRlRightIcon2.setOnClickListener(listener);
        return this;
    }

    public FoundTitleBar setRightIcon2Count(CharSequence count) {
        mTvRightIcon2.setText(count);
        return this;
    }

    /**
     * Same pattern as slot 1 for the third slot.
     */
    public FoundTitleBar setRightIcon3(int iconResId, OnClickListener listener) {
        mRlRightIcon3.setVisibility(View.VISIBLE);

        mIvRightIcon3.setImageResource(iconResId);
        mRlRightIcon3.setOnClickListener(listener);
        return this;
    }

    public FoundTitleBar setRightIcon3Click(OnClickListener listener) {
        mRlRightIcon3.setOnClickListener(listener);
        return this;
    }

    public FoundTitleBar setRightIcon3Count(CharSequence count) {
        mTvRightIcon3.setText(count);
        return this;
    }

    public FoundTitleBar setRightPaddingLeftVisibility(int visibility) {
        mVRightPaddingLeft.setVisibility(visibility);
        return this;
    }

    public FoundTitleBar setRightTextVisibility(int visibility) {
        mTvRightText.setVisibility(visibility);
        return this;
    }

    public FoundTitleBar setRightTitle(CharSequence text) {
        mTvRightText.setText(text);
        return this;
    }

    public FoundTitleBar setRightTitleColor(int color) {
        // ColorUtils.getColor takes a color resource id, not an ARGB value, unlike
        // setBarBackgroundColor, which passes its value straight to the root.
        mTvRightText.setTextColor(ColorUtils.getColor(color));
        return this;
    }

    public FoundTitleBar setRightVisibility(int visibility) {
        mLlRight.setVisibility(visibility);
        return this;
    }

    /**
     * Sets the text whether or not the search row is open or editable.
     */
    public FoundTitleBar setSearchEditText(CharSequence text) {
        mEtSearchEdit.setText(text);
        return this;
    }

    public FoundTitleBar setTitleText(CharSequence text) {
        mTvTitleText.setText(text);
        return this;
    }

    public FoundTitleBar setTitleTextColor(int color) {
        mTvTitleText.setTextColor(ColorUtils.getColor(color));
        return this;
    }

    /**
     * openSearchLayout hides the title, so this is the way to bring it back afterwards.
     */
    public FoundTitleBar setTitleVisibility(int visibility) {
        mTvTitleText.setVisibility(visibility);
        return this;
    }

}
