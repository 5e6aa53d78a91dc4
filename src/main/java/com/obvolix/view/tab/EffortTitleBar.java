/*
 * A RelativeLayout title bar that inflates one layout and offers chained setters for a left area,
 * a centred title, a search area with a type-picker popup, and a right area with text, an icon and
 * a cart badge. The constructor inflates the views, binds them, adds status bar padding and builds
 * the popup with three default type entries. Picking a popup entry updates the type label and the
 * edit hint, then reports the choice to the listener; closing the popup turns the arrow icon back
 * down. openSearch and openSearchLayout switch the bar from title mode to search mode. They cache
 * the edit field's original movement method and key listener, so the field can be made read-only
 * and later made editable again.
 */
package com.obvolix.view.tab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obvolix.R;
import com.obvolix.view.pop.EffortSearchPop;
import com.obvolix.view.textview.MaterialBadgeTextView;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class EffortTitleBar extends RelativeLayout {
    private RelativeLayout mRlRoot;
    private LinearLayout mLlLeft;
    private ImageView mIvLeftIcon;
    private TextView mTvLeftText;
    private ImageView mIvLeftLogo;
    private TextView mTvTitleText;
    private LinearLayout mLlSearch;
    private LinearLayout mLlSearchPop;
    private TextView mTvSearchTypeText;
    private ImageView mIvSearchTypeIcon;
    private ImageView mIvSearchIcon;
    private EditText mEtSearchEdit;
    private View mVSearchLine;
    private TextView mBtnSearch;
    private LinearLayout mLlRight;
    private View mVRightPaddingLeft;
    private TextView mTvRightText;
    private RelativeLayout mRlRightIcon;
    private ImageView mIvRightIcon;
    private RelativeLayout mRlRightCart;
    private MaterialBadgeTextView mMbtvCarCount;
    /**
     * Holds the edit field's own movement method and key listener. They are captured on the first
     * call to either search mode so that openSearchLayout(true) or openSearch can put them back
     * after openSearchLayout(false) has cleared them.
     */
    private MovementMethod mMovementMethod;
    private KeyListener mKeyListener;
    private View mVBottomLine;
    private EffortTitleBarListener mListener;

    /**
     * Created once during construction, so it is non-null for showPopupWindow, setSearchContent
     * and setSearchPop.
     */
    private EffortSearchPop mEffortSearchPop;
    /**
     * The pixel amount currently added to the root's top padding and layout height. It is
     * subtracted before the status bar height is added again, and it is 0 after padding is
     * removed.
     */
    private int mStatusPadding;

    public EffortTitleBar(Context context) {
        this(context, null);
    }

    public EffortTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; initView runs after super so the layout can be inflated into
     * this view.
     */
    public EffortTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void onSearchPopClick(View view) {
        showPopupWindow();
    }

    /**
     * Reuses an existing popup if there is one and replaces its list and listeners, so calling
     * this again does not stack callbacks.
     */
    private void initPopupWindow(List<String> list) {
        if (mEffortSearchPop == null) {
            mEffortSearchPop = new EffortSearchPop(getContext());
        }
        mEffortSearchPop.setEffortSearchPopList(list);
        mEffortSearchPop.setEffortSearchPopListener(new EffortSearchPop.EffortSearchPopListener() {
            @Override
            public void clickItem(int position, String item) {
                // The label shows the chosen item and the hint becomes the fixed prefix plus the
                // item text, before the outer listener (if any) gets the same position and text.
                mTvSearchTypeText.setText(item);
                mEtSearchEdit.setHint("搜索" + item);
                if (mListener != null) {
                    mListener.clickPopItem(position, item);
                }
            }
        });
        mEffortSearchPop.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the arrow to pointing down, pairing with setTypeIcon(true) in
                // showPopupWindow.
                setTypeIcon(false);
            }
        });
        mEffortSearchPop.setBackgroundColor(ColorUtils.getColor(android.R.color.transparent));
        mEffortSearchPop.setAlignBackground(false);
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.effort_layout_title_bar, this);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_title_bar_root);
        // Needs only mRlRoot and its inflated layout params, so it can run before the other views
        // are bound.
        setHasStatusPadding(true);
        mLlLeft = (LinearLayout) findViewById(R.id.ll_title_bar_left);
        mIvLeftIcon = (ImageView) findViewById(R.id.iv_title_bar_left_icon);
        mIvLeftLogo = (ImageView) findViewById(R.id.iv_title_bar_left_logo);
        mTvLeftText = (TextView) findViewById(R.id.tv_title_bar_left_text);
        mTvTitleText = (TextView) findViewById(R.id.tv_title_bar_title);
        mLlSearch = (LinearLayout) findViewById(R.id.ll_title_bar_search);
        mLlSearchPop = (LinearLayout) findViewById(R.id.ll_search_bar_pop);
        // The list order sets the positions reported to clickPopItem: 0, 1 and 2 for these three
        // entries.
        List<String> list = new ArrayList<>();
        list.add(getContext().getString(R.string.effort_search_course));
        list.add(getContext().getString(R.string.tab_activity));
        list.add(getContext().getString(R.string.mechanism));
        // The popup's click callback reads mTvSearchTypeText and mEtSearchEdit when a click
        // happens, not now, so binding them below still works.
        initPopupWindow(list);
        mLlSearchPop.setOnClickListener(this::onSearchPopClick);
        mTvSearchTypeText = (TextView) findViewById(R.id.tv_search_bar_type);
        mIvSearchTypeIcon = (ImageView) findViewById(R.id.iv_search_bar_type);
        mIvSearchIcon = (ImageView) findViewById(R.id.iv_title_bar_search_icon);
        mEtSearchEdit = (EditText) findViewById(R.id.et_title_bar_search_edit);
        mVSearchLine = findViewById(R.id.v_title_bar_search_line);
        mBtnSearch = (TextView) findViewById(R.id.btn_title_bar_search_search);
        mLlRight = (LinearLayout) findViewById(R.id.ll_title_bar_right);
        mVRightPaddingLeft = findViewById(R.id.v_title_bar_right_padding_left);
        mTvRightText = (TextView) findViewById(R.id.tv_title_bar_right_text);
        mRlRightIcon = (RelativeLayout) findViewById(R.id.rl_title_bar_right_icon);
        mIvRightIcon = (ImageView) findViewById(R.id.iv_title_bar_right_icon);
        mRlRightCart = (RelativeLayout) findViewById(R.id.rl_title_bar_right_car);
        mMbtvCarCount = (MaterialBadgeTextView) findViewById(R.id.mbtv_title_bar_right_car_count);
        mVBottomLine = findViewById(R.id.v_title_bar_line);

        mIvSearchTypeIcon.setImageResource(R.mipmap.pointing_bottom);
    }

    private void setTypeIcon(boolean isChecked) {
        if (isChecked) {
            mIvSearchTypeIcon.setImageResource(R.mipmap.pointing_top);
        } else {
            mIvSearchTypeIcon.setImageResource(R.mipmap.pointing_bottom);
        }
    }

    private void showPopupWindow() {
        setTypeIcon(true);
        // Moves the popup up by 10dp so it overlaps its anchor; on a density-3 screen that is
        // -30px.
        mEffortSearchPop.setOffsetY(SizeUtils.dp2px(-10f));
        mEffortSearchPop.showPopupWindow(mLlSearchPop);
    }

    public LinearLayout getLlRightLayout() {
        return mLlRight;
    }

    public ImageView getRightIcon() {
        return mIvRightIcon;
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
     * Looks up the platform's status bar dimension by name; if no such resource exists the id is 0
     * and the method returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public EffortTitleBar openSearch() {
        this.setTitleVisibility(View.GONE);
        this.setRightVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.VISIBLE);

        // Captures only while the cache is empty. Reading again after openSearchLayout(false)
        // would store null and lose the original objects.
        if (mMovementMethod == null) {
            mMovementMethod = mEtSearchEdit.getMovementMethod();
        }
        if (mKeyListener == null) {
            mKeyListener = mEtSearchEdit.getKeyListener();
        }
        mEtSearchEdit.setMovementMethod(mMovementMethod);
        mEtSearchEdit.setKeyListener(mKeyListener);
        mEtSearchEdit.setClickable(true);
        mEtSearchEdit.setFocusable(false);
        mEtSearchEdit.setFocusableInTouchMode(true);
        // Hides the spacer through the setter and again directly; both calls set the same view to
        // GONE.
        this.setRightPaddingLeftVisibility(View.GONE);
        mVSearchLine.setVisibility(View.GONE);
        mBtnSearch.setVisibility(View.GONE);
        mVRightPaddingLeft.setVisibility(View.GONE);

        return this;
    }

    /**
     * With isEdit true the field accepts input and the divider line and search button are shown.
     * With false the field gets no key listener or movement method, is neither clickable nor
     * focusable, and the left spacer is shown instead.
     */
    public EffortTitleBar openSearchLayout(boolean isEdit) {
        this.setTitleVisibility(View.GONE);
        this.setRightVisibility(View.VISIBLE);
        mLlSearch.setVisibility(View.VISIBLE);

        if (mMovementMethod == null) {
            mMovementMethod = mEtSearchEdit.getMovementMethod();
        }
        if (mKeyListener == null) {
            mKeyListener = mEtSearchEdit.getKeyListener();
        }
        if (isEdit) {
            mEtSearchEdit.setMovementMethod(mMovementMethod);
            mEtSearchEdit.setKeyListener(mKeyListener);
        } else {
            // Removing the key listener stops text entry; the cached pair lets a later editable
            // call restore it.
            mEtSearchEdit.setMovementMethod(null);
            mEtSearchEdit.setKeyListener(null);
        }
        mEtSearchEdit.setClickable(isEdit);
        mEtSearchEdit.setFocusable(isEdit);
        mEtSearchEdit.setFocusableInTouchMode(isEdit);
        if (isEdit) {
            this.setRightPaddingLeftVisibility(View.GONE);
            mVSearchLine.setVisibility(View.VISIBLE);
            mBtnSearch.setVisibility(View.VISIBLE);
            mVRightPaddingLeft.setVisibility(View.GONE);
        } else {
            this.setRightPaddingLeftVisibility(View.VISIBLE);
            mVSearchLine.setVisibility(View.GONE);
            mBtnSearch.setVisibility(View.GONE);
            mVRightPaddingLeft.setVisibility(View.VISIBLE);
        }

        return this;
    }

    public EffortTitleBar setBarBackgroundColor(int color) {
        mRlRoot.setBackgroundColor(color);
        return this;
    }

    public EffortTitleBar setBarBackgroundDrawable(Drawable drawable) {
        mRlRoot.setBackgroundDrawable(drawable);
        return this;
    }

    public EffortTitleBar setBarBackgroundResource(int resId) {
        mRlRoot.setBackgroundResource(resId);
        return this;
    }

    public EffortTitleBar setBottomLineVisibility(int visibility) {
        mVBottomLine.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setEffortTitleBarListener(EffortTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Adds the status bar height both as top padding and to the root's layout height, so the bar's
     * content keeps its own height below the status bar. Further calls with true add it only once.
     * Passing false clears the padding and the added height. The constructor already calls this
     * with true.
     */
    public void setHasStatusPadding(boolean hasPadding) {
        // On API 19 and below, passing true falls through to the else branch and removes any
        // padding. The arithmetic treats params.height as a pixel size.
        if (Build.VERSION.SDK_INT > 19 && hasPadding) {
            ViewGroup.LayoutParams params = mRlRoot.getLayoutParams();
            // Takes off any height added before. For example, with a 144px layout and a 72px
            // status bar, the first call gives 144 - 0 + 72 = 216, a repeat call gives 216 - 72 +
            // 72 = 216, and passing false gives 216 - 72 = 144.
            int height = params.height - mStatusPadding;
            // 19dp is used only if the lookup throws; if the lookup returns 0, the padding becomes
            // 0.
            int statusBarHeight = SizeUtils.dp2px(19f);
            try {
                statusBarHeight = getStatusBarHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRlRoot.setPadding(0, statusBarHeight, 0, 0);
            params.height = height + statusBarHeight;
            mRlRoot.setLayoutParams(params);
            mStatusPadding = statusBarHeight;
        } else {
            mRlRoot.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams params = mRlRoot.getLayoutParams();
            // Removes only what this class added earlier, so a root that was never padded keeps
            // its height.
            params.height -= mStatusPadding;
            mRlRoot.setLayoutParams(params);
            mStatusPadding = 0;
        }
    }

    public EffortTitleBar setLeftClick(OnClickListener onClickListener) {
        mLlLeft.setOnClickListener(onClickListener);
        return this;
    }

    public EffortTitleBar setLeftIcon(int resId) {
        mIvLeftIcon.setImageResource(resId);
        return this;
    }

    public EffortTitleBar setLeftIconVisibility(int visibility) {
        mIvLeftIcon.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setLeftLogo(int resId) {
        mIvLeftLogo.setImageResource(resId);
        return this;
    }

    public EffortTitleBar setLeftLogoVisibility(int visibility) {
        mIvLeftLogo.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setLeftText(CharSequence text) {
        mTvLeftText.setText(text);
        return this;
    }

    public EffortTitleBar setLeftVisibility(int visibility) {
        mLlLeft.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setLlSearchClick(OnClickListener onClickListener) {
        mLlSearch.setOnClickListener(onClickListener);
        return this;
    }

    public EffortTitleBar setRightCarCount(int carCount) {
        // The badge view alone decides how the count is shown; this only passes it on.
        mMbtvCarCount.setBadgeCount(carCount);
        return this;
    }

    public EffortTitleBar setRightCarCountHighLightMode() {
        mMbtvCarCount.setHighLightMode();
        return this;
    }

    public EffortTitleBar setRightCarVisibility(int visibility) {
        mRlRightCart.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setRightClick(OnClickListener onClickListener) {
        mLlRight.setOnClickListener(onClickListener);
        return this;
    }

    public EffortTitleBar setRightIcon(int resId) {
        mIvRightIcon.setImageResource(resId);
        return this;
    }

    public EffortTitleBar setRightIconVisibility(int visibility) {
        mRlRightIcon.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setRightPaddingLeftVisibility(int visibility) {
        mVRightPaddingLeft.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setRightTextVisibility(int visibility) {
        mTvRightText.setVisibility(visibility);
        return this;
    }

    public EffortTitleBar setRightTitle(CharSequence text) {
        mTvRightText.setText(text);
        return this;
    }

    public EffortTitleBar setRightTitleColor(int colorId) {
        mTvRightText.setTextColor(ColorUtils.getColor(colorId));
        return this;
    }

    public EffortTitleBar setRightTitleSize(int size) {
        mTvRightText.setTextSize(size);
        return this;
    }

    public EffortTitleBar setRightVisibility(int visibility) {
        mLlRight.setVisibility(visibility);
        return this;
    }

    /**
     * The label text comes from the popup's own mapping of type, read before the popup is told
     * that type. A null or empty hint leaves the current hint unchanged.
     */
    public void setSearchContent(int type, String hint) {
        mTvSearchTypeText.setText(mEffortSearchPop.getEffortSearchType(type));
        if (!TextUtils.isEmpty(hint)) {
            mEtSearchEdit.setHint(hint);
        }
        mEffortSearchPop.setEffortSearchType(type);
    }

    public void setSearchEditText(String text) {
        mEtSearchEdit.setText(text);
        // Puts the caret after the new text. The check skips setSelection for null or empty text,
        // so text.length() is never called on null.
        if (!TextUtils.isEmpty(text)) {
            mEtSearchEdit.setSelection(text.length());
        }
    }

    public void setSearchEditTextHint(String text) {
        mEtSearchEdit.setHint(text);
    }

    /**
     * Replaces only the popup's entries; the current label and hint stay as they are until an
     * entry is picked or setSearchContent runs.
     */
    public EffortTitleBar setSearchPop(List<String> list) {
        mEffortSearchPop.setEffortSearchPopList(list);
        return this;
    }

    public EffortTitleBar setTitleText(CharSequence text) {
        mTvTitleText.setText(text);
        return this;
    }

    public EffortTitleBar setTitleTextColor(int color) {
        mTvTitleText.setTextColor(color);
        return this;
    }

    public EffortTitleBar setTitleTextColorRes(int colorId) {
        mTvTitleText.setTextColor(ColorUtils.getColor(colorId));
        return this;
    }

    public EffortTitleBar setTitleVisibility(int visibility) {
        mTvTitleText.setVisibility(visibility);
        return this;
    }

    /**
     * Receives the picked entry's index in the popup list and its text, after the bar has updated
     * its own label and hint.
     */
    public interface EffortTitleBarListener {
        void clickPopItem(int position, String item);
    }
}
